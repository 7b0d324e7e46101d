/*
 * A Mover that advances its animation by one frame every time it is painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteLayer extends Mover {

	SpriteLayer(FairyScene parent, Sprite s) {
		super(s);
	}

	public final void paint(Graphics g, int scrollX, int scrollY) {
		super.paint(g, scrollX, scrollY);
		nextFrame();
	}
}
