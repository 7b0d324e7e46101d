/*
 * A Mover that draws its current frame and then advances its animation one frame on every paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OverlaySprite
  extends Mover
{

  OverlaySprite(ShipTerraceScene owner, Sprite sprite)
  {
    super(sprite);
  }

  public final void paint(Graphics g, int cameraX, int cameraY)
  {
    super.paint(g, cameraX, cameraY);
    nextFrame();
  }

}
