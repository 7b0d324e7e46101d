/*
 * A sprite copied from another that steps to its next frame after every paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AnimatedSprite extends Sprite {
  AnimatedSprite(GameScene owner, Sprite source) {
    super(source);
  }

  public final void paint(Graphics g, int xOffset, int yOffset) {
    super.paint(g, xOffset, yOffset);
    nextFrame();
  }
}
