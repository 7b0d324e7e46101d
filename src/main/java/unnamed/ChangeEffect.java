package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sea map effect that steps its frame on every paint, like AnimatedSprite.
 */
final class ChangeEffect extends Sprite {
  ChangeEffect(SeaMapScene owner, Sprite source) {
    super(source);
  }

  public final void paint(Graphics g, int xOffset, int yOffset) {
    super.paint(g, xOffset, yOffset);
    nextFrame();
  }
}
