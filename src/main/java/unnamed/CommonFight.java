/*
 * Basic melee skill driven by update once per frame. State 0 starts the attack and a background
 * load of the hit-effect sprite, state 1 slides the attacker toward the first target, and state 2
 * plays the strike, shifts the target and paints the effect, then hands off to the base class
 * through state 4. applyEffect deducts random damage from each target and records the HP lost.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CommonFight extends Skill {
  /**
   * Per-step offsets and step counters for the approach slide in state 1.
   */
  private int stepIndexX = 1, stepDx = 0, stepIndexY = 1, stepDy = 0;

  public CommonFight() {
    limit = 55;
    threshold = 1;
    this.name = "普通攻击";
  }

  public final void update(final Graphics g,
      final Object attacker,
      final Object[] target) {
    final Battler src = (Battler) attacker, dst[] = (Battler[]) target;
    switch (state) {
    case 0:
      src.stage = 1;
      src.unit.getSprite().setSequence(1);
      // Loads the hit-effect sprite on a separate thread; states 1 and 2 wait until sprite is
      // non-null before moving on.
      new AsyncRunner(this);
      switch (src.unit.getType()) {
      case 1:
        src.unit.getSprite().setFrame(1);
        this.state = 2;
        break;
      default: {
        src.unit.getSprite().setFrame(0);
        final Battler first = dst[0];
        // The slide uses sevenths of the x gap but fifths of the y gap; with a gap of 70 by 25,
        // stepDx is 10 and stepDy is 5.
        this.stepDx = (first.posX - src.posX) / 7;
        this.stepIndexX = 1;
        this.stepDy = (first.posY - src.posY) / 5;
        this.stepIndexY = 1;
        src.unit.getSprite().setPosition(src.posX + this.stepDx * this.stepIndexX,
            src.posY + this.stepDy * this.stepIndexY);
        this.state = 1;
      }
        break;
      }
      break;
    case 1:
      // Positions are set for indices 1 to 5 before the counter reaches 6, so the attacker stops
      // after 5 steps: 50 of 70 pixels in x but the full 25 in y.
      if (this.stepIndexX >= 6) {
        src.unit.getSprite().nextFrame();
        if (sprite != null) {
          state = 2;
        }
        return;
      }
      src.unit.getSprite().setPosition(src.posX + this.stepDx * this.stepIndexX,
          src.posY + this.stepDy * this.stepIndexY);
      this.stepIndexX++;
      this.stepIndexY++;
      break;
    case 2:
      // A type-1 attacker comes here straight from state 0, so it waits for the load here.
      if (sprite == null) {
        break;
      }
      // The reset check runs before the frame advances, so it fires on the call after the
      // attacker's sequence returns to frame 0; it sends both sprites home, clears both stages and
      // moves to state 4.
      if (src.unit.getSprite().getFrame()== 0) {
        src.unit.getSprite().setSequence(0);
        src.unit.getSprite().setPosition(src.posX, src.posY);
        dst[0].unit.getSprite().setSequence(0);
        dst[0].unit.getSprite().nextFrame();
        dst[0].unit.getSprite().setPosition(dst[0].posX, dst[0].posY);
        dst[0].stage = 0;
        src.stage = 0;
        this.state = 4;
        this.sprite.setFrame(0);
      }
      src.unit.getSprite().nextFrame();
      // During the attacker's last six frames the target takes sequence 3 and shifts 4 pixels,
      // left for side 0 and right otherwise, with the effect painted 7 pixels above it.
      if (src.unit.getSprite().getFrame() > src.unit.getSprite().getFrameCount() - 7) {
        this.sprite.nextFrame();
        // 调整
        dst[0].stage = 1;
        dst[0].unit.getSprite().setSequence(3);
        dst[0].unit.getSprite().nextFrame();
        if (dst[0].side == 0) {
          dst[0].unit.getSprite().setPosition(dst[0].posX - 4, dst[0].posY);
          this.sprite.paint(g, dst[0].posX - 4, dst[0].posY - 7);
        } else {
          dst[0].unit.getSprite().setPosition(dst[0].posX + 4, dst[0].posY);
          this.sprite.paint(g, dst[0].posX + 4, dst[0].posY - 7);
        }
      }
      break;
    default:
      super.update(g, attacker, target);
    }
  }

  public final int applyEffect(final Object source, final Object[] targets) {
    final Battler src = (Battler) source, dst[] = (Battler[]) targets;
    for (int i = 0; i < dst.length; i++) {
      dst[i].hpChange = dst[i].unit.getHp();
      final Monster attacker = src.unit;
      final Monster defender = dst[i].unit;
      if (defender != null) {
        // Base damage is the attacker's getDodge value scaled by a RandomUtil.randomInt(80, 101)
        // percent; for example 50 at 90 gives 45, and a critical doubles it to 90.
        int hurt = attacker.getDodge(),
            ratio = RandomUtil.randomInt(80, 101);
        hurt = hurt * ratio / 100;
        // 暴击属性
        // The chance to double damage is the speed lead in percent; an even or slower attacker
        // still doubles when the roll is 0.
        if (RandomUtil.randomInt(0, 100) <= (attacker.getSpeed() - defender.getSpeed() > 0
            ? attacker.getSpeed() - defender.getSpeed()
            : 0)) {
          hurt <<= 1;
        }
        defender.setHp(defender.getHp() - hurt);
        if (defender.getHp() <= 0) {
        }
      }
      // hpChange ends as HP before minus HP after, read from each target.
      dst[i].hpChange -= dst[i].unit.getHp();
    }
    return 0;
  }

  /**
   * Runs on the AsyncRunner thread started in state 0; sprite is assigned only when the image and
   * the sprite data both load, otherwise a message is printed.
   */
  public final void load() {
    try {
      final Image image = Image.createImage("/skills/bieDong.png");
      final DataReader reader = new DataReader(
          this.getClass().getResourceAsStream("/skills/bieDong.sprite"));
      this.sprite = new Sprite(reader, image);
      reader.close();
    } catch (final IOException ioexception) {
      System.out.println("CommonFight初始化错误。");
    }
  }
}
