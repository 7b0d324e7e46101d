/*
 * Lays text out in a fixed-width character grid inside a rectangle, optionally below an image, and
 * scrolls it by whole lines with a proportional bar on the right. setArea must be called before
 * setText, because setText derives the characters per line and the visible line count from the
 * area size and the font. paint then draws using that layout, and scroll moves scrollLine within
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScroller {
   private Font font;
   private int startOffset = 0;
   private int scrollIndex = 0;
   private int charsPerLine;
   private int textLength;
   private int charWidth;
   private int lineHeight;
   private int scrollLine;
   private int lineCount;
   private int rowSpacing;
   private int areaX;
   private int maxScroll;
   private int areaY;
   private Image image;
   private int imageHeight = 0;
   private int totalLines;
   private int visibleLines;
   private int areaWidth;
   private int areaHeight;
   private boolean scrollable;
   private String text;

   public final void setText(String text, Font font, Image image) {
      if(text.equals("")) {
         return;
      }

      this.text = text;
      this.image = image;
      if(image != null) {
         this.imageHeight = image.getHeight();
      }

      this.font = font;
      this.scrollLine = 0;
      this.textLength = text.length();
      this.charWidth = font.stringWidth("\u6977");
      this.lineHeight = font.getHeight();
      this.rowSpacing = this.lineHeight;
      // charsPerLine is a divisor on the next line, so the area must be at least one sample
      // character wide. With areaWidth 176 and charWidth 16 it is 11, and 30 characters give
      // lineCount 2 and totalLines 3.
      this.charsPerLine = this.areaWidth / this.charWidth;
      this.lineCount = this.textLength / this.charsPerLine;
      this.visibleLines = (this.areaHeight - this.imageHeight) / this.rowSpacing;
      this.totalLines = this.lineCount + 1;
      // maxScroll is negative when all the text fits; paint then resets it to 0.
      this.maxScroll = this.totalLines - this.visibleLines;
   }

   public final void setArea(int x, int y, int width, int height) {
      this.areaX = x;
      this.areaY = y;
      this.areaWidth = width;
      this.areaHeight = height;
   }

   public final void paint(Graphics graphics, int[] textColor, int[] barColor) {
      int barHeight = 0;
      int barY = 0;
      if(this.totalLines >= this.visibleLines) {
         // The bar has maxScroll + 2 slots because scroll lets scrollLine reach maxScroll + 1.
         // With areaHeight 100 and maxScroll 4 the slots are 16 pixels, and the last one ends at
         // 96.
         barHeight = this.areaHeight / (this.maxScroll + 2);
         barY = this.scrollLine * barHeight;
         this.scrollable = true;
      } else {
         this.scrollLine = 0;
         this.scrollable = false;
         this.maxScroll = 0;
      }

      // The clip reaches 10 pixels left of the area because each glyph is centred on its column's
      // left edge, so the first column overhangs the area.
      graphics.setClip(this.areaX - 10, this.areaY, this.areaWidth + 10, this.areaHeight);
      if(this.image != null) {
         graphics.drawImage(this.image, this.areaX, this.areaY - this.scrollLine * this.font.getHeight(), 0);
      }

      // scroll bar along the right edge
      graphics.setColor(barColor[0], barColor[1], barColor[2]);
      graphics.fillRect(this.areaWidth + this.areaX - 4, this.areaY + barY, 3, barHeight);
      graphics.setFont(this.font);
      graphics.setColor(textColor[0], textColor[1], textColor[2]);
      int textHeight = this.areaHeight - this.imageHeight - 10;
      int lastLine = this.scrollLine + textHeight / this.lineHeight;

      // text is drawn one character at a time in a fixed-width grid
      for(int line = 0; line < lastLine; ++line) {
         for(int column = 0; column < this.charsPerLine; ++column) {
            if(column + this.charsPerLine * line < this.text.length()) {
               graphics.drawSubstring(this.text, column + this.charsPerLine * line, 1, this.areaX + column * this.charWidth, this.areaY + line * this.lineHeight + (this.imageHeight - this.scrollLine * this.font.getHeight()), Graphics.TOP | Graphics.HCENTER);
            }
         }
      }

   }

   /**
    * Returns the new scroll line, or 0 without moving when the text is not scrollable; key codes 1
    * or 50 move up one line and 2 or 56 move down one line.
    */
   public final int scroll(int key) {
      if(!this.scrollable) {
         return 0;
      } else {
         switch(key) {
         case 1:
         case 50:
            if(this.scrollLine > 0) {
               --this.scrollLine;
            }
            break;
         case 2:
         case 56:
            if(this.scrollLine <= this.maxScroll) {
               ++this.scrollLine;
            }
         }

         return this.scrollLine;
      }
   }
}
