/*
 * Holds rectangles given in cell units, scales them to pixels, and keeps them relative to the
 * group's own x and y. paint outlines each box and labels it with its index, and findHitBox
 * reports which box a SceneObject overlaps.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HitBoxGroup
  extends SceneObject
{

  private SimpleList hitBoxes;
  private int colorValue;
  private int cellWidth;
  private int cellHeight;

  public HitBoxGroup(int r, int g, int b, int tileWidth, int tileHeight)
  {
    hitBoxes = new SimpleList();
    frame = 2;
    // Packs the components as 0xRRGGBB, so r=255, g=0, b=0 gives 0xFF0000; the inputs are not
    // masked, so each must be 0 to 255.
    colorValue = (((r << 8) | g) << 8) | b;
    cellWidth = tileWidth;
    cellHeight = tileHeight;
  }

  public final void addHitBox(int cx, int cy, int cw, int ch)
  {
    // With 16x16 cells, addHitBox(2, 3, 1, 1) stores Rect(32, 48, 16, 16).
    hitBoxes.add(new Rect(cx * cellWidth, cy * cellHeight, cw * cellWidth, ch * cellHeight));
  }

  public final int getCenterX(int index)
  {
    Rect box = (Rect)hitBoxes.get(index);
    // A missing box yields 0, and the half width uses integer division.
    return box == null? 0 : box.x + box.width / 2;
    
  }

  public final int getCenterY(int index)
  {
    Rect box = (Rect)hitBoxes.get(index);
    return box == null? 0 : box.y + box.height / 2;
  }

  public final void paint(Graphics g, int cameraX, int cameraY)
  {
    g.setColor(colorValue);
    for(int i = 0;i < hitBoxes.size();i++)
    {
      Rect box = (Rect)hitBoxes.get(i);
      g.drawRect(box.x + cameraX + x, box.y + cameraY + y, box.width, box.height);
      g.drawString("("+i+")", box.x + cameraX + x, box.y + cameraY + y, 0);
    }
  }

  public final int findHitBox(SceneObject s)
  {
    for(int i = 0;i < hitBoxes.size();i++)
    {
      Rect box = (Rect)hitBoxes.get(i);
      // Boxes are tried in insertion order and the first hit wins; -1 means none overlaps.
      if(s.collidesWithRect(box.x + x, box.y + y, box.width, box.height))
        return i;
    }

    return -1;
  }
}
