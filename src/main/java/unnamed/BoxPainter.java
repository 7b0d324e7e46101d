/*
 * Draws a filled rounded panel with two outlines: the outer edge in fgColor and, one pixel inside
 * it on every side, a second outline in borderColor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoxPainter {

    public BoxPainter() {
    }

    public static void drawPanel(Graphics g, int x, int y, int w, int h,
                                 int arcWidth, int arcHeight,

                                 int bgColor, int fgColor, int borderColor) {
        g.setColor(bgColor);
        g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
        g.setColor(fgColor);
        g.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
        g.setColor(borderColor);
        g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, arcWidth, arcHeight);
    }
}
