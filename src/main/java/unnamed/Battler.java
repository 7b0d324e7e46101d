/*
 * Holds one combatant slot in a battle: the monster, its home position, its side, and flags that
 * skill code reads and sets. draw paints the slot each frame. It shows nothing for an empty slot,
 * a death animation for a fallen unit off side 0, the idle sprite at home, or a sprite that a
 * skill has moved, and adds an HP bar for side 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Battler {
  public int         apCounter;
  /**
   * status 2 marks an empty slot and 0 a filled one; stage 0 means the sprite rests at posX, posY,
   * and any other stage means a skill positions it.
   */
  public int         posX, posY, side, stage, status, hpChange, mpChange, apThreshold;
  public Monster     unit;

  private void drawHpBar(final Graphics g, final int x, final int y) {
    if (this.unit.getType() == 32) {
      return;
    }
    if (this.side != 0)
    {
      return;
    }
    final int oldColor = g.getColor();
    int tPosX = x - 15, tPosY = y - 15 - 3;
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
    // The bar fill is HP scaled to the 15-pixel height with integer division, drawn upward from
    // the bottom; for example 50 of 200 HP gives 3 red pixels.
    final int hp = this.unit.getHp() * h / this.unit.getMaxHp();
    g.setColor(0xFF0000);
    g.fillRect(tPosX, tPosY + (h - hp), w, hp);
    g.setColor(0);
    g.drawRect(tPosX, tPosY, w, h);
    g.setColor(oldColor);
  }

  public Battler(final int side) {
    this.stage = 0;
    this.status = 2;
    this.side = 0;
    this.apCounter = 0;
    this.hpChange = 0;
    this.mpChange = 0;
    this.side = side;
  }

  public final void setUnit(final Monster monster) {
    if (monster == null) {
      this.unit = null;
      this.status = 2;
    } else {
      this.unit = null;
      this.unit = monster;
      this.status = 0;
    }
  }

  public final void draw(final Graphics g) {
    if (this.status == 2) {
      return;
    }
    if (this.unit == null) {
      return;
    }
    // Only units off side 0 switch to the shared death animation at zero HP; side-0 units keep
    // drawing their sprite.
    if (this.unit.getHp() <= 0 && this.side != 0) {
      GameData.resources.getAnimation("locationInfo_death")
          .setPosition(this.posX, this.posY);
      GameData.resources.getAnimation("locationInfo_death").paint(g, 0, 0);
      return;
    }
    if (this.stage == 0) {
      this.unit.getSprite().setPosition(this.posX, this.posY);
      this.unit.getSprite().paint(g, 0, 0);
      this.unit.getSprite().nextFrame();
      this.drawHpBar(g, this.posX, this.posY);
      return;
    }
    // Any nonzero stage leaves the sprite where the skill put it, so the bar follows the sprite's
    // own x and y.
    this.unit.getSprite().paint(g, 0, 0);
    this.drawHpBar(g, this.unit.getSprite().x, this.unit.getSprite().y);
  }
}
