/*
 * Applies a shop item either to one target or to the player and party, depending on the item's
 * category, and then removes the item from the player's inventory. Both restore amounts are
 * computed before the category is inspected.
 */
package unnamed;

public final class ItemUseHandler {
   public static String useItem(Monster target, ShopItem item, GameState player) {
      // Amounts come from the target's maxima even for category 6, where they are applied to the
      // player and party members instead.
      int hpAmount = item.calcHpRestore(target.getMaxHp());
      int mpAmount = item.calcMpRestore(target.getMaxMp());
      switch(item.getCategory()) {
      case 5:
         if (target.getHp() <= 0) {
            return "无效使用";
         }

         applyEffect(hpAmount, mpAmount, target);
         break;
      case 6:
         // affects the player and every living party member
         applyEffect(hpAmount, mpAmount, player);
         Combatant[] members = player.getParty();

         for(int i = 0; i < members.length; ++i) {
            if (members[i].getHp() > 0) {
               applyEffect(hpAmount, mpAmount, members[i]);
            }
         }
         break;
      case 7:
         // revive: only usable on a target with no hp left
         if (target.getHp() != 0) {
            return "无效使用";
         }

         target.setHp(hpAmount);
         target.setMp(target.getMp() + mpAmount);
         break;
      case 8:
         applyEffect(hpAmount, mpAmount, target);
      }

      // Reached after every category that does not return early, including unknown ones that
      // change nothing, so the item is still consumed in those cases.
      player.getInventory().removeItem(item);
      return "使用成功";
   }

   /**
    * Skips null and dead targets, so this never revives anyone. In the shown code, only category 7
    * sets hp on a target at zero.
    */
   private static void applyEffect(int hpAmount, int mpAmount, Monster target) {
      if (target == null) {
         return;
      } else if (target.getHp() <= 0) {
         return;
      } else {
         target.setHp(target.getHp() + hpAmount);
         target.setMp(target.getMp() + mpAmount);
      }
   }
}
