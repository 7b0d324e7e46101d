package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one slot on the battle field; status 2 means empty, 0 means occupied, and side 0 is the
 * only side that shows an HP bar.
 */
public final class Battler {
  public int         counter;
  public int         posX, posY, side, stage, status, hpChange, pendingDamage, lastX;
  public Monster     unit;

  private void drawHpBar(final Graphics arg0, final int arg1, final int arg2) {
    if (this.unit.getType() == 32) {
      return;
    }
    if (this.side != 0)
    {
      return;
    }
    final int oc = arg0.getColor();
    int tPosX = arg1 - 15, tPosY = arg2 - 15 - 3;
    final int h = 15, w = 3;
    // 调整位置
    if (this.unit.getName().equals("怪物C")) {
      tPosX -= 13;
    }
    if (this.unit.getName().equals("怪物D")) {
      tPosX -= 7;
    }
    if (this.unit.getName().equals("怪物E")) {
      tPosX -= 5;
    }
    // Bar height scales HP onto 15 pixels, e.g. 30 of 60 HP fills 7; a max HP of zero would throw
    // here.
    final int hp = this.unit.getHp() * h / this.unit.getMaxHp();
    arg0.setColor(0xFF0000);
    // The red fill grows upward from the bar's bottom edge, so lost HP shows as empty space at the
    // top.
    arg0.fillRect(tPosX, tPosY + (h - hp), w, hp);
    arg0.setColor(0);
    arg0.drawRect(tPosX, tPosY, w, h);
    arg0.setColor(oc);
  }

  public Battler(final int side) {
    this.stage = 0;
    this.status = 2;
    this.side = 0;
    this.counter = 0;
    this.hpChange = 0;
    this.pendingDamage = 0;
    this.side = side;
  }

  public final void setUnit(final Monster arg0) {
    if (arg0 == null) {
      this.unit = null;
      this.status = 2;
    } else {
      this.unit = null;
      this.unit = arg0;
      this.status = 0;
    }
  }

  public final void draw(final Graphics arg0) {
    if (this.status == 2) {
      return;
    }
    if (this.unit == null) {
      return;
    }
    // A side other than 0 at zero HP draws the shared death sprite in place of the unit.
    if (this.unit.getHp() <= 0 && this.side != 0) {
      GameData.resources.getAnimation("locationInfo_death")
          .setPosition(this.posX, this.posY);
      GameData.resources.getAnimation("locationInfo_death").paint(arg0, 0, 0);
      return;
    }
    if (this.stage == 0) {
      this.unit.getSprite().setPosition(this.posX, this.posY);
      this.unit.getSprite().paint(arg0, 0, 0);
      this.unit.getSprite().nextFrame();
      this.drawHpBar(arg0, this.posX, this.posY);
      return;
    }
    // Outside stage 0 a skill owns the sprite position, so the bar follows the sprite rather than
    // the slot.
    this.unit.getSprite().paint(arg0, 0, 0);
    this.drawHpBar(arg0, this.unit.getSprite().x, this.unit.getSprite().y);
  }
}
