/*
 * Draws text from a bitmap sheet cut into equal cells. A character's position in the chars string
 * picks its cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberFont {
	private ImageSet glyphSheet;
	private char[] glyphs;

	public NumberFont(Image image, String chars, int glyphW, int glyphH) {
		glyphSheet = new ImageSet();
		glyphSheet.addGrid(image, glyphW, glyphH);
		glyphs = chars.toCharArray();
	}

	public final void drawText(Graphics g, String text, int x, int y) {
		char[] chars = text.toCharArray();
		int posX = x;
		for (int i = 0; i < chars.length; i++) {
			char now = chars[i];
			int glyphIndex = -1;
			for (int j = 0; j < glyphs.length; j++) {
				if (now == glyphs[j]) {
					glyphIndex = j;
					break;
				}
			}
			// A character missing from the set still advances one cell width and leaves a gap, so
			// "1 2" with no space glyph spans three cells.
			if (glyphIndex < 0) {
				posX += glyphSheet.getRegionWidth();
				continue;
			}
			glyphSheet.drawRegion(g, glyphIndex, posX, y, 0);
			posX += glyphSheet.getRegionWidth();
		}
	}
}
