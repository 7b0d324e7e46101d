package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Basic melee skill: the attacker steps toward the first target, plays its strike, then both
 * return to their slots.
 */
public final class CommonFight extends Skill {
  private int stepCount = 1, stepDx = 0, stepIndexY = 1, stepDy = 0;

  public CommonFight() {
    limit = 55;
    threshold = 1;
    this.name = "普通攻击";
  }

  public final void update(final Graphics g,
      final Object attacker,
      final Object[] target) {
    // Only the first target gets the animation, though every target takes damage.
    final Battler a = (Battler) attacker, b[] = (Battler[]) target;
    switch (state) {
    case 0:
      a.stage = 1;
      a.unit.getSprite().setSequence(1);
      // Loads the hit-effect sprite on a separate thread; states 1 and 2 wait until sprite is
      // non-null before moving on.
      new AsyncRunner(this);
      switch (a.unit.getType()) {
      case 1:
        a.unit.getSprite().setFrame(1);
        this.state = 2;
        break;
      default: {
        a.unit.getSprite().setFrame(0);
        final Battler b1 = b[0];
        // Horizontal distance is split into sevenths and vertical into fifths; stepping stops
        // after 5 moves, so the attacker never reaches the target.
        this.stepDx = (b1.posX - a.posX) / 7;
        this.stepCount = 1;
        this.stepDy = (b1.posY - a.posY) / 5;
        this.stepIndexY = 1;
        a.unit.getSprite().setPosition(a.posX + this.stepDx * this.stepCount,
            a.posY + this.stepDy * this.stepIndexY);
        this.state = 1;
      }
        break;
      }
      break;
    case 1:
      // State 1 stays here, animating in place, until the background load has set sprite.
      if (this.stepCount >= 6) {
        a.unit.getSprite().nextFrame();
        if (sprite != null) {
          state = 2;
        }
        return;
      }
      a.unit.getSprite().setPosition(a.posX + this.stepDx * this.stepCount,
          a.posY + this.stepDy * this.stepIndexY);
      this.stepCount++;
      this.stepIndexY++;
      break;
    case 2:
      // A type-1 attacker comes here straight from state 0, so it waits for the load here.
      if (sprite == null) {
        break;
      }
      // Frame 0 after the first pass means the strike sequence has wrapped, so everyone is put
      // back and the skill moves to state 4.
      if (a.unit.getSprite().getFrame()== 0) {
        a.unit.getSprite().setSequence(0);
        a.unit.getSprite().setPosition(a.posX, a.posY);
        b[0].unit.getSprite().setSequence(0);
        b[0].unit.getSprite().nextFrame();
        b[0].unit.getSprite().setPosition(b[0].posX, b[0].posY);
        b[0].stage = 0;
        a.stage = 0;
        this.state = 4;
        this.sprite.setFrame(0);
      }
      a.unit.getSprite().nextFrame();
      // The last 6 frames of the strike show the hit: the target recoils 4 pixels away from its
      // side and the effect is drawn over it.
      if (a.unit.getSprite().getFrame() > a.unit.getSprite().getFrameCount() - 7) {
        this.sprite.nextFrame();
        // 调整
        b[0].stage = 1;
        b[0].unit.getSprite().setSequence(3);
        b[0].unit.getSprite().nextFrame();
        if (b[0].side == 0) {
          b[0].unit.getSprite().setPosition(b[0].posX - 4, b[0].posY);
          this.sprite.paint(g, b[0].posX - 4, b[0].posY - 7);
        } else {
          b[0].unit.getSprite().setPosition(b[0].posX + 4, b[0].posY);
          this.sprite.paint(g, b[0].posX + 4, b[0].posY - 7);
        }
      }
      break;
    default:
      super.update(g, attacker, target);
    }
  }

  public final int applyEffect(final Object arg0, final Object[] targets) {
    final Battler m = (Battler) arg0, b[] = (Battler[]) targets;
    for (int J = 0; J < b.length; J++) {
      b[J].hpChange = b[J].unit.getHp();
      final Monster a = m.unit;
      final Monster d = b[J].unit;
      if (d != null) {
        final Monster attacker = a;
        // Base damage is getDodge scaled by 80 to 100 percent, e.g. 50 at 90 gives 45.
        int hurt = attacker.getDodge(),
            ratio = RandomUtil.randomInt(80, 101);
        hurt = hurt * ratio / 100;
        // 暴击属性
        final Monster defender = d;
        // The chance to double damage is the speed lead in percent; an even or slower attacker
        // still doubles when the roll is 0.
        if (RandomUtil.randomInt(0, 100) <= (attacker.getSpeed() - defender.getSpeed() > 0
            ? attacker.getSpeed() - defender.getSpeed()
            : 0)) {
          hurt <<= 1;
        }
        d.setHp(d.getHp() - hurt);
        if (d.getHp() <= 0) {
        }
      }
      // hpChange ends as HP before minus HP after, read from each target.
      b[J].hpChange -= b[J].unit.getHp();
    }
    return 0;
  }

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
