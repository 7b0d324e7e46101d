/*
 * Shows a tip box centred on screen: setText or setLines wraps the text, sizes and centres the box
 * and calls await, and each paint widens a centred clip by 20 pixels so the box opens outwards.
 * The page calls signal after displayFrames paints, or earlier from onKeyPressed once the reveal
 * covers the box, which first calls sendData(-1, this).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏提示
 */
public final class GameTipPage extends Component {
	public static final int gameTipsId = "gameTips".hashCode();

	private Vector lines = null;
	private int frameCounter = 0;
	public int displayFrames = 150;

	private int textWidth = 0;
	private int textHeight = 0;
	private int textX = 0;
	private int textY = 0;

	private int revealWidth = 0;
	private int clipX = 0;

	public GameTipPage() {
		super(gameTipsId);
	}

	public final void setText(String text) {
		// Wraps to 176 pixels minus the width of a two-character string, the same limit setLines
		// uses.
		this.lines = StringUtil.wrapText(text, 176 - KeyState.font.stringWidth("汉字"));
		this.layout();
	}

	public final void setLines(Vector source) {
		this.lines = StringUtil.wrapAll(source, 176 - KeyState.font.stringWidth("汉字"));
		// The caller's Vector is emptied once its text has been wrapped, so the caller must not
		// rely on its contents afterwards.
		source.removeAllElements();
		this.layout();
	}

	private void layout() {
		int maxWidth = 0;
		for (int i = 0; i < this.lines.size(); i++) {
			if (maxWidth < KeyState.font.stringWidth((String) this.lines.elementAt(i))) {
				maxWidth = KeyState.font.stringWidth((String)this.lines.elementAt(i));
			}
		}
		this.textWidth = maxWidth;

		// Each line adds lineHeight plus a 2-pixel gap except the last; with 3 lines and
		// lineHeight 16 this is 48 + 4 = 52, matching the lineHeight + 2 step used in paint.
		this.textHeight = KeyState.lineHeight * this.lines.size() + (this.lines.size() - 1 << 1);
		this.textX = KeyState.screenWidth - this.textWidth >> 1;
		this.textY = KeyState.screenHeight - this.textHeight >> 1;
		// Each tip opens from the middle again and gets its full displayFrames.
		this.revealWidth = 0;
		this.frameCounter = 0;
		this.await();
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(0xd3ec8a);

		this.frameCounter++;
		// the box opens from the middle outwards
		this.revealWidth = this.revealWidth + 20 >= KeyState.screenWidth ? KeyState.screenWidth : this.revealWidth + 20;
		// With screenWidth 176, after three paints revealWidth is 60 and clipX is (176 - 60) / 2 =
		// 58, so the visible strip stays centred.
		this.clipX = (KeyState.screenWidth - this.revealWidth) / 2 <= 0 ? 0 : (KeyState.screenWidth - this.revealWidth) / 2;
		graphics.clipRect(this.clipX, 0, this.revealWidth, KeyState.screenHeight);
		graphics.fillRect(this.textX - 5, this.textY - 5, this.textWidth + 10, this.textHeight + 15);
		BasicDialog.borderColor = 0xffff99;
		BasicDialog.drawFrame(graphics, this.textX - 5, this.textY - 5, this.textWidth + 10, this.textHeight + 15);

		int currentY = this.textY;
		graphics.setColor(0);
		for (int i = 0; i < this.lines.size(); i++) {
			graphics.drawString((String) this.lines.elementAt(i), this.textX, currentY, 0);
			currentY += KeyState.lineHeight + 2;
		}

		graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		// The tip ends when the paint count reaches displayFrames exactly, counted from the last
		// layout.
		if (this.frameCounter == this.displayFrames) {
			this.frameCounter = 0;
			this.signal();
		}
	}

	public final void onKeyPressed() {
		// Key presses are ignored until the reveal is at least the box width (textWidth + 10) plus
		// 5 pixels.
		if (this.revealWidth >= this.textWidth + 15) {
			this.sendData(-1, this);
			this.signal();
		}
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	public final void release() {
	}
}
