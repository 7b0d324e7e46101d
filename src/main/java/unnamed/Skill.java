/*
 * Defines battle skills: initRegistry fills a shared table keyed by name, and each skill's MP cost
 * and damage grow in up to three steps with the user's level above its threshold. During a battle,
 * update is called once per frame and moves through its states: caster wind-up, the effect
 * animation with the other side's targets shaking, applyEffect, then rising numbers, until
 * isFinished sees state 6. resetState must be called before reuse, because frame also counts the
 * number animation, and the effect sprite set by load is cleared at the end of each cast.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Skill implements Resettable
{
  protected String name;
  protected int kind = 0;
  protected int threshold;
  protected int limit;
  protected int baseDamage;
  protected int baseMpCost;
  private int damagePerStep = 0;
  private int manaCostPerStep = 0;
  protected Sprite sprite;
  public int state = 0;
  protected int frame = 0;
  protected boolean overrideTarget = false;

  public static PairedList registry;
  public static NumberFont redDigits;
  public static NumberFont greenDigits;

  /**
   * Arguments after the description follow constructor order: kind, limit, threshold, base damage,
   * base MP cost, damage per step and MP per step.
   */
  public static void initRegistry()
  {
    registry = new PairedList();
    registry.put("普通攻击", new CommonFight());
    registry.put("使用药品", new MedicineAction());
    registry.put("魔力冲击", new Skill("魔力冲击", "群体伤害1200,耗蓝220点，威力和消耗随人物等级提升。", 1, 2, 0, 1200, 220, 0, 0, false));
    registry.put("极冰盛宴", new Skill("极冰盛宴", "单体伤害1400,耗蓝215点,威力和消耗随人物等级提升。", 0, 4, 0, 1400, 215, 0, 0, false));
    registry.put("烈火鸟", new Skill("烈火鸟", "单体伤害120,基础耗蓝12点，威力和消耗随人物等级提升。", 0, 1, 1, 120, 12, 30, 9, false));
    registry.put("交叉射击", new Skill("交叉射击", "单体伤害280,基础耗蓝22点，威力和消耗随人物等级提升。", 0, 1, 5, 280, 22, 60, 11, false));
    registry.put("流星弹", new Skill("流星弹", "单体伤害700,基础耗蓝31点，威力和消耗随人物等级提升。", 0, 1, 12, 700, 61, 90, 20, false));
    registry.put("地狱烈焰", new Skill("地狱烈焰", "单体伤害1000,基础耗蓝70点，威力和消耗随人物等级提升。", 0, 1, 18, 1000, 70, 150, 40, false));
    registry.put("植物操控", new Skill("植物操控", "群体伤害80,基础耗蓝12点，威力和消耗随人物等级提升。", 1, 2, 1, 80, 12, 25, 9, false));
    registry.put("魔法流星", new Skill("魔法流星", "群体伤害230,基础耗蓝22点，威力和消耗随人物等级提升。", 1, 2, 5, 230, 22, 50, 11, false));
    registry.put("魔力铁锤", new Skill("魔力铁锤", "群体伤害620,基础耗蓝31点，威力和消耗随人物等级提升。", 1, 2, 12, 620, 51, 75, 20, false));
    registry.put("魔法气泡", new Skill("魔法气泡", "单体伤害100,基础耗蓝12点,威力和消耗随人物等级提升。", 0, 4, 1, 100, 12, 30, 9, false));
    registry.put("魔力海潮", new Skill("魔力海潮", "群体伤害220,基础耗蓝22点,威力和消耗随人物等级提升。", 1, 4, 5, 220, 22, 55, 11, false));
    registry.put("魔力冰旋", new Skill("魔力冰旋", "群体伤害630,基础耗蓝31点,威力和消耗随人物等级提升。", 1, 4, 12, 630, 51, 80, 20, false));
  }

  public Skill()
  {
  }

  public Skill(String name, String intro, int kind, int limit, int threshold, int damage, int bonus, int perDamage, int perBonus, boolean share)
  {
    this.name = name; 
    this.kind = kind;
    this.limit = limit;
    this.threshold = threshold;
    baseDamage = damage;
    baseMpCost = bonus; 
    damagePerStep = perDamage;
    manaCostPerStep = perBonus;
    overrideTarget = false;
  }

  public static Skill findSkill(String name)
  {
    return (Skill)registry.get(name);
  }

  /**
   * For 烈火鸟 (12 MP, +9 per step, threshold 1), level 5 gives (5-1)/5 = 0, which the rule below
   * raises to 1, for a cost of 21; level 16 and above reach the cap of 3, for 39.
   */
  public final int computeMpCost(Monster monster)
  {
    int cost = baseMpCost;

    // one increment per five levels above the threshold, at most three
    int step = (monster.getLevel() - threshold) / 5;
    // A user exactly five times the threshold level gets one step even when the plain step rounds
    // to zero.
    if ((step == 0) && (monster.getLevel() == 5 * threshold))
    {
      step = 1;
    }
    // A level below the threshold gives a step of zero or less, so the loop adds nothing.
    if (step >= 3) step = 3;
    for (int i = 0; i < step; i++)
    {
      cost += manaCostPerStep;
    }
    return cost;
  }

  /**
   * Mirrors computeMpCost with the per-step damage. For 交叉射击 (280, +60, threshold 5) a level-20
   * user gets step 3, so the damage is 280 + 60*3 = 460.
   */
  public final int computeDamage(Monster monster)
  {
    int damage = baseDamage;

    int step = (monster.getLevel() - threshold) / 5;
    if ((step == 0) && (monster.getLevel() == 5 * threshold))
    {
      step = 1;
    }
    if (step >= 3) step = 3;
    for (int i = 0; i < step; i++)
    {
      damage += damagePerStep;
    }
    return damage;
  }

  /**
   * Rewinds both the cast state and the number counter; the number states assume frame starts at
   * 0.
   */
  public final void resetState()
  {
    frame = 0;
    state = 0;
  }

  public void update(Graphics g, Object battlerSrc, Object [] battlerDst) {
    Battler src = (Battler)battlerSrc;
    Battler [] dst = (Battler[])battlerDst;
    switch (state) {
    case 0:
        src.stage = 1;
        src.unit.getSprite().setSequence(2);
        src.unit.getSprite().setFrame(0);
        src.unit.getSprite().paint(g, 0, 0);
        new AsyncRunner(this);
        state = 1;
        break;
    case 1:
        src.unit.getSprite().nextFrame();
        src.unit.getSprite().paint(g, 0, 0);
        // The wind-up repeats until the effect sprite exists and the caster's animation wraps back
        // to frame 0; with no sprite it stays in state 1.
        if (sprite != null)
        {
          if (src.unit.getSprite().getFrame() == 0) {
            state = 2;
            break;
          }
        }
        break;
    case 2:
        // The caster goes back to sequence 0, and the effect restarts at frame 0.
        src.unit.getSprite().setSequence(0);
        // Assumes load has loaded the effect sprite, or this throws.
        sprite.setFrame(0);
        state = 3;
        break;
    case 3:
        sprite.nextFrame();
        // targets on the other side shake near the end of the effect
        if (sprite.getFrame() > sprite.getFrameCount() - 3) {
          for (int i = 0; i < dst.length; i++) {
            if (src.side != dst[i].side) {
              dst[i].stage = 1;
              dst[i].unit.getSprite().nextFrame();
              // A side-0 target moves 4 px left of its base position and any other target 4 px
              // right; the end of the effect restores both.
              if (dst[i].side == 0) {
                dst[i].unit.getSprite().setPosition(dst[i].posX - 4, dst[i].posY); 
              }
              else {
                dst[i].unit.getSprite().setPosition(dst[i].posX + 4, dst[i].posY);
              }
            }
          }
        }
        // When the effect wraps back to frame 0 it has ended: every target, not only enemies,
        // returns to stage 0 and to posX/posY.
        if (sprite.getFrame() == 0) {
          src.stage = 0;
          for (int i = 0; i < dst.length; i++) {
            dst[i].stage = 0;
            dst[i].unit.getSprite().setPosition(dst[i].posX, dst[i].posY);
          }
          state = 4;
        }
        else {
          // While the effect plays, it is drawn once over each target.
          for (int i = 0; i < dst.length; i++) {
            sprite.setPosition(dst[i].unit.getSprite().x, dst[i].unit.getSprite().y);
            sprite.paint(g, 0, 0);
          }
        }
        break;
    case 4:
        // This base applyEffect returns 0 on every path, which leads to state 5; other codes come
        // only from an overriding applyEffect.
        int code = applyEffect(battlerSrc, battlerDst);
        if (code == 0)
          state = 5;
        else if (code == 1)
          state = 7;
        else {
          state = 8;
        }
        break;
    case 7:
        // Numbers rise 1 px per frame for 40 frames. When both changes are nonzero, HP is drawn in
        // red above MP in green; otherwise the single change is drawn in green.
        if (frame < 40) {
          for (int i = 0; i < dst.length; i++)
          {
            if ((dst[i].hpChange != 0) && (dst[i].mpChange != 0)) {
              redDigits.drawText(g, dst[i].hpChange + "", dst[i].posX - 20, dst[i].posY - 40 - frame);
              greenDigits.drawText(g, dst[i].mpChange + "", dst[i].posX - 20, dst[i].posY - 30 - frame);
            }
            else if (dst[i].hpChange != 0) {
              greenDigits.drawText(g, dst[i].hpChange + "", dst[i].posX - 20, dst[i].posY - 30 - frame);
            }
            else if (dst[i].mpChange != 0) {
              greenDigits.drawText(g, dst[i].mpChange + "", dst[i].posX - 20, dst[i].posY - 30 - frame);
            }
          }
          frame += 1;
          return;
        }
        // Dropping the sprite forces load to reload it before the next cast.
        sprite = null;
        state = 6;
        break;
    case 5:
        // HP is drawn in red for 10 frames, rising 4 px per frame: frame 9 draws at posY-66.
        if (frame < 10) {
          for (int i = 0; i < dst.length; i++) {
            redDigits.drawText(g, dst[i].hpChange + "", dst[i].posX - 20, dst[i].posY - 30 - (frame << 2));
          }
          frame += 1;
        }
        else {
          sprite = null;
          state = 6;
        } break;
    default:
        break;
    }
  }

  public int applyEffect(Object battlerSrc, Object [] battlerDst) {
    Battler src = (Battler)battlerSrc;
    Battler [] dst = (Battler[])battlerDst;
    if (src.side == 1) {
      // Only side 1 pays MP; if it cannot pay, 0 is returned before any target's hpChange is set.
      if (computeMpCost(src.unit) > src.unit.getMp()) return 0;
      src.unit.setMp(src.unit.getMp() - computeMpCost(src.unit));
    }
    for (int i = 0; i < dst.length; i++) {
      // Each target's hpChange is whatever attackTarget returns for this skill, and states 5 and 7
      // draw that value.
      dst[i].hpChange = src.unit.attackTarget(this, dst[i].unit);
    }
    return 0;
  }

  public final boolean isFinished()
  {
    if (state == 6) {
      return true;
    }
    return false;
  }

  public final int getTargetSide(Battler performer)
  {
    // overrideTarget aims the skill at the performer's own side; otherwise side 1 targets side 0,
    // and any other side targets side 1.
    if (overrideTarget) return performer.side;
    if (performer.side == 1) {
      return 0;
    }
    return 1;
  }

  public final int getKind()
  {
    return kind;
  }

  public final int getThreshold() {
    return threshold;
  }

  public final String getName()
  {
    return name;
  }

  public final Sprite getSprite()
  {
    return sprite;
  }

  public final int getLimit()
  {
    return limit;
  }

  public void load()
  {
    // Chooses the sprite and image paths by skill name; a name with no branch leaves both null.
    String spritePath = null; String imagePath = null;
    if (name.equals("普通攻击")) {
      spritePath = "/skills/bieDong.sprite"; imagePath = "/skills/bieDong.png";
    }
    else if (name.equals("使用药品")) {
      spritePath = "/skills/mry_1.sprite"; imagePath = "/skills/mry_1.png";
    }
    else if (name.equals("烈火鸟")) {
      spritePath = "/skills/lys_0.sprite"; imagePath = "/skills/lys_0.png";
    }
    else if (name.equals("交叉射击")) {
      spritePath = "/skills/lys_1.sprite"; imagePath = "/skills/lys_1.png";
    }
    else if (name.equals("流星弹")) {
      spritePath = "/skills/lys_2.sprite"; imagePath = "/skills/lys_2.png";
    }
    else if (name.equals("地狱烈焰")) {
      spritePath = "/skills/lys_3.sprite"; imagePath = "/skills/lys_3.png";
    }
    else if (name.equals("魔法气泡")) {
      spritePath = "/skills/mry_0.sprite"; imagePath = "/skills/mry_0.png";
    }
    else if (name.equals("魔力海潮")) {
      spritePath = "/skills/mry_1.sprite"; imagePath = "/skills/mry_1.png";
    }
    else if (name.equals("魔力冰旋")) {
      spritePath = "/skills/mry_2.sprite"; imagePath = "/skills/mry_2.png";
    }
    else if (name.equals("极冰盛宴")) {
      spritePath = "/skills/mry_3.sprite"; imagePath = "/skills/mry_3.png";
    }
    else if (name.equals("植物操控")) {
      spritePath = "/skills/xhm_0.sprite"; imagePath = "/skills/xhm_0.png";
    }
    else if (name.equals("魔法流星")) {
      spritePath = "/skills/xhm_1.sprite"; imagePath = "/skills/xhm_1.png";
    }
    else if (name.equals("魔力铁锤")) {
      spritePath = "/skills/xhm_2.sprite"; imagePath = "/skills/xhm_2.png";
    }
    else if (name.equals("魔力冲击")) {
      spritePath = "/skills/xhm_3.sprite"; imagePath = "/skills/xhm_3.png";
    }
    else if (name.equals("诺比")) {
      spritePath = "/skills/noBi_skill.sprite"; imagePath = "/skills/noBi_skill.png";
    }
    else if (name.equals("魔力冲击")) {
      spritePath = "/skills/xhm_3.sprite"; imagePath = "/skills/xhm_3.png";
    }
    else if (name.equals("极冰盛宴")) {
      spritePath = "/skills/mry_3.sprite"; imagePath = "/skills/mry_3.png";
    }
    else if (name.equals("恶灵")) {
      spritePath = "/skills/spirit_skill.sprite"; imagePath = "/skills/spirit_skill.png";
    }
    else if (name.equals("地狱烈焰")) {
      spritePath = "/skills/lys_3.sprite"; imagePath = "/skills/lys_3.png";
    }
    else if (name.equals("海魔女")) {
      spritePath = "/skills/seaWoman_skill.sprite"; imagePath = "/skills/seaWoman_skill.png";
    }

    try
    {
      // The image loads before the sprite data. On an IOException only a message is printed and
      // sprite keeps its previous value, so update would stay in state 1 if that value was null.
      Image img = Image.createImage(imagePath);
      DataReader reader = new DataReader(getClass().getResourceAsStream(spritePath));
      // The reader is closed only after the sprite has been built from it.
      sprite = new Sprite(reader, img);
      reader.close();
    } catch (IOException e) {
      System.out.println("（" + spritePath + "：" + imagePath + "）初始化错误。");
    }
  }
}
