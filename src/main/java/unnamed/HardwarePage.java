/*
 * Shows the hero's inventory entries of level 3 as a list of four rows, with three panel columns
 * per row. Each row has an icon, a name and a count. Below the rows sit a scrolling marquee of the
 * selected entry's type name, the hero's money and two button images. The first call to paint does
 * one-time setup; every paint then draws rows starting at scrollOffset, using positions fixed in
 * the constructor. onKeyPressed moves selectedIndex and scrollOffset, and on a selection key opens
 * a choice box to equip the selected entry on a matching party member or to sell it. Both actions
 * reload the list through loadItems, and the following paints pull selectedIndex and scrollOffset
 * back into range one step at a time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HardwarePage extends MenuDialog {
   private GameState hero;
   /**
    * Filled on the first paint and never changed afterwards; it is the only source of equip
    * candidates in onKeyPressed.
    */
   private Vector activeMembers = new Vector();
   /**
    * The panel origin is offset from the inherited baseX/baseY, and every column and row position
    * is derived from it in the constructor.
    */
   private int panelX = baseX + 7 + 1;
   private int panelY = baseY + 32 + 2;
   private int borderWidth = 5;
   private int panelWidth = 160;
   private int panelHeight = 150;
   private int typeWidth = 20 + 1;
   private int nameWidth = 79;
   private int countWidth = 37 + 1;
   /**
    * Two pixels taller than a text line, which drawItemRow relies on to centre text; rows are
    * spaced rowHeight + 6 apart.
    */
   private int rowHeight = KeyState.lineHeight + 2;
   private int typeColumnX;
   private int nameColumnX;
   private int countColumnX;
   private int firstRowY;
   private int secondRowY;
   private int thirdRowY;
   private int fourthRowY;
   /**
    * items holds the filtered inventory in inventory order, and itemCount always equals its size
    * because loadItems is the only method that writes either.
    */
   private Vector items;
   private int itemCount;
   /**
    * Index of the entry in the top row; the rows show entries scrollOffset to scrollOffset + 3.
    */
   public int scrollOffset = 0;
   private Gear selectedItem;
   /**
    * Index into items of the highlighted entry, which the detail box and the key actions both
    * read.
    */
   public int selectedIndex = 0;
   /**
    * Matches the four row positions computed in the constructor.
    */
   private int visibleRows = 4;
   private int detailX;
   private int detailY;
   private int textX;
   private int textY;
   private int textStartX;
   /**
    * Pixels the marquee text moves left on each paint.
    */
   private int scrollStep;
   private ImageSet goodsIcon;
   private ImageSet buttonImage;
   private NumberFont numberFont;

   public HardwarePage(BasicDialog parent, GameState hero) {
      super("HardwarePage".hashCode(), 2, parent);
      // Columns sit side by side with 3-pixel gaps: for panelX = 100 the type column starts at
      // 108, the name column at 108 + 21 + 3 = 132 and the count column at 132 + 79 + 3 = 214.
      this.typeColumnX = this.panelX + 8;
      this.nameColumnX = this.typeColumnX + this.typeWidth + 3;
      this.countColumnX = this.nameColumnX + this.nameWidth + 3;
      // The first row starts 12 pixels below the panel top and each later row rowHeight + 6 lower,
      // so with lineHeight 16 (rowHeight 18) the rows start 24 pixels apart.
      this.firstRowY = this.panelY + 8 + 4;
      this.secondRowY = this.firstRowY + this.rowHeight + 6;
      this.thirdRowY = this.secondRowY + this.rowHeight + 6;
      this.fourthRowY = this.thirdRowY + this.rowHeight + 6;
      // The detail box that holds the marquee sits 120 pixels below the panel top.
      this.detailX = this.panelX + 4;
      this.detailY = this.panelY + 82 + 38;
      this.textY = this.detailY + 1;
      this.scrollStep = 2;
      // Sharing the parent's controller means dialogs opened from this page are added to and
      // removed from the same controller.
      this.controller = parent.controller;
      this.hero = hero;
   }

   public final void paint(Graphics graphics) {
      // The first paint does the one-time setup and sets the loaded flag,
      // so setup is never repeated while the page lives.
      if(!this.loaded) {
         this.loaded = true;

         // Must run before anything below that reads items or itemCount.
         this.loadItems();

         // activeMembers is appended to on that first paint only, so it holds the hero followed
         // by whichever members were active at that moment.
         this.activeMembers.addElement(this.hero);

         for(int i = 0; i < this.hero.getParty().length; ++i) {
            if(this.hero.getParty()[i].isEnabled()) {
               this.activeMembers.addElement(this.hero.getParty()[i]);
            }
         }

         this.scrollOffset = 0;
         // The marquee starts at the horizontal centre of the screen.
         this.textStartX = KeyState.screenWidth >> 1;
         this.textX = this.textStartX;
         this.goodsIcon = (ImageSet)GameData.resources.getObject("goodsIco");
         this.numberFont = (NumberFont)GameData.resources.getObject("numberDefaultWord");
         this.buttonImage = (ImageSet)GameData.resources.getObject("okAndCancel");
      }

      // Pulls the selection back into range after the list shrinks, one step per paint: with 4
      // entries and selectedIndex 4 after a sale it becomes 3, and on an empty list it is held at
      // 0.
      if(this.selectedIndex >= this.itemCount) {
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }
      }

      // Keeps the fourth row's index scrollOffset + 3 below itemCount, again one step per paint:
      // with 4 entries and scrollOffset 1, 1 + 3 >= 4 moves it to 0. With fewer than four entries
      // the offset is driven to 0.
      if(this.scrollOffset + this.visibleRows - 1 >= this.itemCount) {
         --this.scrollOffset;
         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }
      }

      BoxPainter.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, this.borderWidth, this.borderWidth, 10124477, 0, 31433);
      // The number of rows drawn follows itemCount, capped at four. The empty case returns before
      // the detail box because that box reads items.elementAt(selectedIndex).
      switch(this.itemCount) {
      case 0:
         this.buttonImage.drawRegion(graphics, 0, okButtonX, okButtonY, 0);
         this.buttonImage.drawRegion(graphics, 1, cancelButtonX, this.cancelButtonY, 0);
         graphics.setColor(0);
         graphics.drawString("\u6682\u65e0\u88c5\u5907", this.typeColumnX, this.firstRowY, Graphics.TOP | Graphics.LEFT);
         this.goodsIcon.drawRegion(graphics, 6, okButtonX + 35, okButtonY - 2, 0);
         // Money is right-aligned by counting 10 pixels per digit, so 1234 starts 40 pixels left
         // of cancelButtonX.
         this.numberFont.drawText(graphics, this.hero.getMoney() + "", cancelButtonX - 10 * (this.hero.getMoney() + "").length(), okButtonY - 2);
         return;
      case 1:
         this.drawFirstRow(graphics);
         break;
      case 2:
         this.drawFirstRow(graphics);
         this.drawSecondRow(graphics);
         break;
      case 3:
         this.drawFirstRow(graphics);
         this.drawSecondRow(graphics);
         this.drawThirdRow(graphics);
         break;
      default: {
         this.drawFirstRow(graphics);
         this.drawSecondRow(graphics);
         this.drawThirdRow(graphics);
         // The fourth row is drawn inline, with the same three panels and the same colours as
         // drawFirstRow to drawThirdRow.
         int color = this.itemColor(this.scrollOffset + 3);
         BoxPainter.drawPanel(graphics, this.typeColumnX, this.fourthRowY, this.typeWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
         BoxPainter.drawPanel(graphics, this.nameColumnX, this.fourthRowY, this.nameWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
         BoxPainter.drawPanel(graphics, this.countColumnX, this.fourthRowY, this.countWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
         this.drawItemRow(graphics, this.typeColumnX, this.nameColumnX, this.countColumnX, this.fourthRowY, this.scrollOffset + 3);
         break;
      }
      }

      this.buttonImage.drawRegion(graphics, 0, okButtonX, okButtonY, 0);
      this.buttonImage.drawRegion(graphics, 1, cancelButtonX, this.cancelButtonY, 0);
      this.goodsIcon.drawRegion(graphics, 6, okButtonX + 35, okButtonY - 2, 0);
      this.numberFont.drawText(graphics, this.hero.getMoney() + "", cancelButtonX - 10 * (this.hero.getMoney() + "").length(), okButtonY - 2);
      // The detail box names the selected entry, which need not be the top row.
      String typeName = ((Gear)this.items.elementAt(this.selectedIndex)).getTypeName();
      BoxPainter.drawPanel(graphics, this.detailX, this.detailY, 153, this.rowHeight, this.borderWidth, this.borderWidth, 15645695, 0, 31433);
      // textWidth counts every character as charWidth wide; it only decides when the marquee
      // restarts.
      int textWidth = typeName.length() * KeyState.charWidth;
      // the selected item's type name scrolls as a marquee inside the detail box
      graphics.clipRect(this.detailX + 1, this.detailY, 152, this.rowHeight);
      graphics.setColor(0);
      graphics.drawString(typeName, this.textX, this.textY, 0);
      // Restores a full-screen clip so that later drawing is not confined to the detail box.
      graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
      // The name moves scrollStep pixels per paint, so the marquee speed follows the paint rate.
      this.textX -= this.scrollStep;
      // The marquee restarts once the whole name has scrolled past its start point; with
      // textStartX 120, a 4-character name and charWidth 12, the reset happens at textX <= 72.
      if(this.textX <= this.textStartX - textWidth) {
         this.textX = this.textStartX;
      }

   }

   /**
    * Draws one entry's icon, name and count into a row whose panels the caller has already drawn;
    * the icon frame is the entry's category.
    */
   private void drawItemRow(Graphics graphics, int typeX, int nameX, int countX, int rowY, int index) {
      Gear item = (Gear)this.items.elementAt(index);
      this.goodsIcon.drawRegion(graphics, item.getCategory(), typeX + 3, rowY + 2, 0);
      // Vertically centres a lineHeight-high text line in the row; the TOP | HCENTER anchor centres
      // it horizontally in its column.
      int textTop = rowY + (this.rowHeight >> 1) - (KeyState.lineHeight >> 1);
      // With lineHeight 16, rowHeight is 18 and textTop is rowY + 9 - 8 = rowY + 1, so the text is
      // drawn from rowY + 3.
      graphics.drawString(item.getName(), nameX + (this.nameWidth >> 1), textTop + 2, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString(item.getCount() + "", countX + (this.countWidth >> 1), textTop + 2, Graphics.TOP | Graphics.HCENTER);
   }

   /**
    * Returns the fill colour for a row: 0 when the entry at index equals the selected entry by
    * equals, otherwise the default fill.
    */
   private int itemColor(int index) {
      int color = 12298956;
      if(this.items.elementAt(this.selectedIndex).equals(this.items.elementAt(index))) {
         color = 0;
      }

      return color;
   }

   /**
    * drawFirstRow, drawSecondRow and drawThirdRow differ only in the row's y position and in the
    * entry offset from scrollOffset (0, 1 or 2). Each draws three panels filled with itemColor and
    * then the row's contents.
    */
   private void drawFirstRow(Graphics graphics) {
      int color = this.itemColor(this.scrollOffset);
      BoxPainter.drawPanel(graphics, this.typeColumnX, this.firstRowY, this.typeWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.nameColumnX, this.firstRowY, this.nameWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.countColumnX, this.firstRowY, this.countWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      this.drawItemRow(graphics, this.typeColumnX, this.nameColumnX, this.countColumnX, this.firstRowY, this.scrollOffset);
   }

   private void drawSecondRow(Graphics graphics) {
      int color = this.itemColor(this.scrollOffset + 1);
      BoxPainter.drawPanel(graphics, this.typeColumnX, this.secondRowY, this.typeWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.nameColumnX, this.secondRowY, this.nameWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.countColumnX, this.secondRowY, this.countWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      this.drawItemRow(graphics, this.typeColumnX, this.nameColumnX, this.countColumnX, this.secondRowY, this.scrollOffset + 1);
   }

   private void drawThirdRow(Graphics graphics) {
      int color = this.itemColor(this.scrollOffset + 2);
      BoxPainter.drawPanel(graphics, this.typeColumnX, this.thirdRowY, this.typeWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.nameColumnX, this.thirdRowY, this.nameWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      BoxPainter.drawPanel(graphics, this.countColumnX, this.thirdRowY, this.countWidth, this.rowHeight, this.borderWidth, this.borderWidth, color, 9874923, 31433);
      this.drawItemRow(graphics, this.typeColumnX, this.nameColumnX, this.countColumnX, this.thirdRowY, this.scrollOffset + 2);
   }

   /**
    * Rebuilds items and itemCount from scratch from the hero's inventory, so it can be called
    * again after an equip or a sale to pick up inventory changes. selectedIndex and scrollOffset
    * are left for paint to clamp.
    */
   public final void loadItems() {
      ItemList itemList = this.hero.getInventory();
      this.items = new Vector();
      this.itemCount = 0;

      // only entries of level 3 are listed on this page
      for(int i = 0; i < itemList.size(); ++i) {
         Creature entry = (Creature)itemList.elementAt(i);
         if(entry.getLevel() == 3) {
            this.items.addElement(entry);
            ++this.itemCount;
         }
      }

   }

   /**
    * Handles one key per call. Down or 8 moves down, Up or 2 moves up, and left soft, Fire or 5
    * opens the action menu for the selected item.
    */
   public final void onKeyPressed() {
      // Keys are tested in the order down, up, then action. Down and up return without calling
      // super.onKeyPressed, while every other key reaches it, including action keys whose handling
      // runs to the end.
      if(!KeyState.isKeyPressed(KeyState.keyDown) && !KeyState.isKeyPressed(KeyState.key8)) {
         if(!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
            if(KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key5)) {
               // The page and its owner stay disabled while the action runs, and every exit path
               // below re-enables both. From the point the choice box opens, paintable is likewise
               // off until each exit restores it.
               this.owner.setEnabled(false);
               this.setEnabled(false);
               // With no entries there is nothing to act on, so only a tip is shown.
               if(this.itemCount == 0) {
                  GameTipPage tip = new GameTipPage();
                  this.controller.add(tip);
                  tip.setText("\u6682\u65f6\u65e0\u88c5\u5907\u53ef\u4ee5\u4f7f\u7528");
                  this.controller.removeById(tip.id);
                  this.owner.setEnabled(true);
                  this.setEnabled(true);
                  return;
               }

               this.paintable = false;
               Vector members = new Vector();
               members.addElement(this.hero);
               Combatant[] combatants = this.hero.getParty();

               for(int i = 0; i < combatants.length; ++i) {
                  members.addElement(combatants[i]);
               }

               // Each choice box is added to the controller, asked for an answer and removed by
               // id. The returned index picks the branch: 0 equips, 1 sells, and any other value
               // does nothing.
               ChoiceBox actionChoice = new ChoiceBox("SelectsHardWareAction".hashCode());
               this.controller.add(actionChoice);
               int action = actionChoice.showOptions("\u88c5\u5907\u4f7f\u7528;\u6dd8\u6c70\u51fa\u552e");
               this.controller.removeById(actionChoice.id);
               this.selectedItem = (Gear)this.items.elementAt(this.selectedIndex);
               switch(action) {
               case 0: {
                  // An entry whose seal level is 0 cannot be equipped; a two-line tip is shown
                  // instead.
                  if(this.selectedItem.getSealLevel() == 0) {
                     Vector lines = new Vector();
                     lines.addElement("\u8be5\u88c5\u5907\u9700\u8981\u51c0\u5316");
                     lines.addElement("\u8bf7\u5230\u5546\u57ce\u4e2d\u51c0\u5316");
                     GameTipPage tip = new GameTipPage();
                     this.controller.add(tip);
                     tip.setLines(lines);
                     this.controller.removeById(GameTipPage.gameTipsId);

                     this.paintable = true;
                     this.owner.setEnabled(true);
                     this.setEnabled(true);
                     return;
                  }

                  StringBuffer names = new StringBuffer("");
                  Vector candidates = new Vector();

                  // collect the party members whose type matches the item's kind
                  for(int i = 0; i < this.activeMembers.size(); ++i) {
                     Monster member = (Monster)this.activeMembers.elementAt(i);
                     // A member qualifies when all of its type bits are set in the item's kind.
                     // Type 2 with kind 6 gives 2 & 6 = 2 and matches; type 1 with kind 6 gives 0
                     // and does not.
                     if((member.getType() & this.selectedItem.getKind()) == member.getType()) {
                        candidates.addElement(member);
                        // candidates and names grow together, so the position chosen in the
                        // question is also the index into candidates.
                        names.append(member.getName() + ";");
                     }
                  }

                  if(names.toString().equals("")) {
                     this.showTip("\u8be5\u7269\u54c1\u6682\u65f6\u6ca1\u6709\u4eba\u53ef\u4ee5\u4f7f\u7528");

                     this.paintable = true;
                     this.owner.setEnabled(true);
                     this.setEnabled(true);
                     return;
                  }

                  // Drops the trailing separator, so "A;B;" becomes "A;B".
                  names.delete(names.length() - 1, names.length());
                  ChoiceBox roleChoice = new ChoiceBox("SelectRole".hashCode());
                  this.controller.add(roleChoice);
                  int role = roleChoice.showQuestion("\u9009\u62e9\u4eba\u7269", names.toString());
                  this.controller.removeById(roleChoice.id);
                  // -1 from the question means no member was chosen, and nothing is equipped.
                  if(role == -1) {
                     this.paintable = true;
                     this.owner.setEnabled(true);
                     this.setEnabled(true);
                     return;
                  }

                  // EquipDialog receives the chosen member, the hero and the entry; afterwards
                  // loadItems refreshes the list.
                  EquipDialog equipDialog = new EquipDialog((Monster)candidates.elementAt(role), this.hero, this.selectedItem);
                  this.controller.add(equipDialog);
                  equipDialog.isEquipped();
                  this.controller.removeById(equipDialog.id);
                  this.loadItems();
                  this.paintable = true;
                  break;
               }
               case 1:
                  // Selling is refused for an entry with no positive sell price, and while the
                  // quest progress stored under the fixed key has the value 10. Otherwise
                  // SellDialog handles the sale.
                  if(this.selectedItem.getSellPrice() <= 0) {
                     this.showTip("\u8be5\u7269\u54c1\u4e0d\u80fd\u88ab\u51fa\u552e");
                  } else if(((QuestProgress)this.hero.getQuests().getByKey("\u4e3b\u7ebf\u5267\u60c5")).getValue() == 10) {
                     this.showTip("\u6b64\u5904\u88c5\u5907\u4e0d\u80fd\u51fa\u552e");
                  } else {
                     SellDialog sellDialog = new SellDialog(this.hero, true);
                     this.controller.add(sellDialog);
                     sellDialog.setItem(this.selectedItem);
                     this.controller.removeById(sellDialog.id);
                  }

                  // The list is reloaded on every path of this branch, refused sales included.
                  this.loadItems();
                  break;
               default:
                  break;
               }

               this.paintable = true;
               this.owner.setEnabled(true);
               this.setEnabled(true);
            }

            super.onKeyPressed();
            return;
         }

         // Moving up stops at 0, and when the selection rises above the top row the window scrolls
         // so that it becomes the top row.
         --this.selectedIndex;
         if(this.selectedIndex <= 0) {
            this.selectedIndex = 0;
         }

         if(this.selectedIndex <= this.scrollOffset) {
            this.scrollOffset = this.selectedIndex;
         }

         // Restarting the marquee makes the newly selected name scroll from its start.
         this.textX = this.textStartX;
         return;
      }

      // Moving down stops at the last entry. Once the selection passes the fourth row, the window
      // makes it the bottom row: selectedIndex 5 gives scrollOffset 5 - 4 + 1 = 2, showing entries
      // 2 to 5.
      ++this.selectedIndex;
      if(this.selectedIndex >= this.items.size()) {
         this.selectedIndex = this.items.size() - 1;
      }

      if(this.selectedIndex >= this.visibleRows) {
         this.scrollOffset = this.selectedIndex - this.visibleRows + 1;
      }

      this.textX = this.textStartX;
   }

   /**
    * Shows a one-line tip through the controller, then removes it by the shared tip id.
    */
   private void showTip(String message) {
      GameTipPage tip = new GameTipPage();
      this.controller.add(tip);
      tip.setText(message);
      this.controller.removeById(GameTipPage.gameTipsId);
   }

   public final void onKeyHeld() {
   }

   public final void onKeyReleased() {
   }

   /**
    * Clears the resources, hero, lists and selected entry this page held, after super.release has
    * run.
    */
   public final void release() {
      super.release();
      this.goodsIcon = null;
      this.buttonImage = null;
      this.numberFont = null;
      this.hero = null;
      this.activeMembers = null;
      this.items = null;
      this.selectedItem = null;
   }
}
