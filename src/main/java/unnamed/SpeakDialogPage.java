/*
 * Shows dialogue text two wrapped lines at a time, either in a panel along the bottom 59 pixels of
 * the screen or over a black screen with a centred portrait, with an optional face cut from a face
 * sheet. show splits the text into pages, picks and caches the face image and calls await; each
 * paint then reveals the current page one character per frame. Confirm keys first complete the
 * page, then advance it, and after the last page call signal. clear drops the text and portrait,
 * releaseImages the face cache.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 对白对话框
 */
public final class SpeakDialogPage extends Component {

	public static final int speakDialogId = "speakDialog".hashCode();

	private Image[] faces;
	/**
	 * Static, so the chosen face is shared by every instance and is cleared by releaseImages.
	 */
	private static Image faceImage;
	private int faceX;
	private int faceY;
	private int faceClipX;
	private int faceClipY;
	private int faceSlot;

	/**
	 * These final fields are computed when the object is created, so the KeyState screen size and
	 * lineHeight must already be set by then.
	 */
	private final int panelTop = KeyState.screenHeight - 59;
	private final int panelBaseY = KeyState.screenHeight - 59;
	private final int borderTop = panelTop + 1;
	private final int borderWidth = KeyState.screenWidth - 2;
	private final int innerTop = panelTop + 3;
	private final int innerWidth = KeyState.screenWidth - 6;
	private final int fillTop = panelTop + 5;
	private final int fillWidth = KeyState.screenWidth - 10;
	/**
	 * The speaker name sits one lineHeight above the panel top.
	 */
	private final int nameY = panelBaseY - KeyState.lineHeight;
	private final int lineBaseY = panelBaseY - KeyState.lineHeight;

	private String speaker;
	private String[] currentLines;
	private String[][] pages;

	private int lineGap;
	private int textStartY;
	private int textX;
	private int textY;

	private int charsShown = 0;
	private int lineStage = 0;
	private int pageIndex = 0;
	private boolean lineDone = false;

	private Image portrait;
	private int portraitX;
	private int portraitY;

	public SpeakDialogPage() {
		super(speakDialogId);
		this.textStartY = this.panelBaseY + (KeyState.lineHeight >> 1);
		this.textX = KeyState.charWidth;
		// Splits what is left of the 59-pixel panel after two lines into three gaps; with
		// lineHeight 16 this gives (59 - 32) / 3 = 9.
		this.lineGap = (59 - (KeyState.lineHeight << 1)) / 3;
		this.faces = new Image[3];
	}

	/**
	 * Centres the portrait and passes face type -1, which maps to no face image, so only the
	 * portrait is drawn.
	 */
	public final void showWithPortrait(Image face, String name, String text) {
		this.portrait = face;
		this.portraitX = KeyState.halfScreenWidth - (this.portrait.getWidth() >> 1);
		this.portraitY = KeyState.halfScreenHeight - (this.portrait.getHeight() >> 1);
		this.show(-1, name, text, -1);
	}

	public final void show(int faceType, String name, String text, int slot) {
		this.lineStage = 0;
		this.charsShown = 0;
		this.pageIndex = 0;
		this.lineDone = false;
		this.faceSlot = slot;

		try {
			this.speaker = name;

			int faceIndex;
			switch (faceType) {
				case 1: {
					faceIndex = 0;
					break;
				}
				case 2: {
					faceIndex = 1;
					break;
				}
				case 4: {
					faceIndex = 2;
					break;
				}
				default: {
					faceIndex = -1;
				}
			}

			// Faces are skipped entirely when the runtime reports 800000 bytes or less of total
			// memory.
			if (Runtime.getRuntime().totalMemory() <= 800000) {
				faceIndex = -1;
			}

			if (faceIndex >= 0) {
				// Each face image is loaded once per index and kept in faces until releaseImages.
				if (this.faces[faceIndex] == null) {
					this.faces[faceIndex] = ResourceManager.loadImage("/master", new StringBuffer().append(faceIndex).append("_Face.png").toString());
				}
				faceImage = this.faces[faceIndex];
			} else {
				faceImage = null;
			}

			Vector wrappedLines = StringUtil.wrapText(text, KeyState.screenWidth - KeyState.font.stringWidth("三个字"));
			int lineCount = wrappedLines.size();
			// two wrapped lines per page
			this.pages = new String[(lineCount + 1) / 2][2];

			// Null entries are skipped without advancing the slot; with 5 lines there are 3 pages
			// and the last holds one line and a null.
			int pageRow = 0;
			int lineCol = 0;
			for (int i = 0; i < lineCount; i++) {
				if (wrappedLines.elementAt(i) != null) {
					this.pages[pageRow][lineCol] = (String) wrappedLines.elementAt(i);
					lineCol++;
					if (lineCol == 2) {
						pageRow++;
						lineCol = 0;
					}
				}
			}
			wrappedLines.removeAllElements();

			// With no wrapped lines pages has length 0, so this throws, the catch prints it and
			// await is not reached.
			this.currentLines = this.pages[0];
			this.textY = this.textStartY;

			if (faceImage != null) {
				this.faceX = KeyState.screenWidth - 59;
				this.faceY = KeyState.screenHeight - 59 - faceImage.getHeight();

				// The face is drawn whole at faceX, faceY and again offset behind a 32 by 32
				// window at faceX + 7, faceY + 18, so the window shows the cell at x = 59 + 32
				// times the slot's column and y = 0 or 32 by row; slot 4 shows the cell at 91, 32,
				// and a slot above 4 or below 0 uses 123, 32.
				switch (this.faceSlot) {
					case 0: {
						this.faceClipX = this.faceX - 59 + 7;
						this.faceClipY = this.faceY + 18;
						break;
					}
					case 1: {
						this.faceClipX = this.faceX - 59 - 32 + 7;
						this.faceClipY = this.faceY + 18;
						break;
					}
					case 2: {
						this.faceClipX = this.faceX - 59 - 64 + 7;
						this.faceClipY = this.faceY + 18;
						break;
					}
					case 3: {
						this.faceClipX = this.faceX - 59 + 7;
						this.faceClipY = this.faceY - 14;
						break;
					}
					case 4: {
						this.faceClipX = this.faceX - 59 - 32 + 7;
						this.faceClipY = this.faceY - 14;
						break;
					}
					default: {
						this.faceClipX = this.faceX - 59 - 64 + 7;
						this.faceClipY = this.faceY - 14;
					}
				}
			}

			this.await();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void paint(Graphics graphics) {
		if (this.portrait != null) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
			graphics.drawImage(this.portrait, this.portraitX, this.portraitY - 30, 0);
			graphics.setColor(0xffffff);
			graphics.drawString(this.speaker, 10, this.lineBaseY - 3, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, this.panelTop, KeyState.screenWidth, 59);
			graphics.setColor(0x915e00);
			graphics.fillRect(1, this.borderTop, this.borderWidth, 57);
			graphics.setColor(0);
			graphics.fillRect(3, this.innerTop, this.innerWidth, 53);
			graphics.setColor(0xffff99);
			graphics.fillRect(5, this.fillTop, this.fillWidth, 49);

			if (this.speaker != null && !this.speaker.equals("")) {
				BasicDialog.borderColor = 0xffff99;
				BasicDialog.drawFrame(graphics, 3, this.nameY - 6, KeyState.font.stringWidth(this.speaker) + 14, KeyState.lineHeight + 6);
				graphics.setColor(0);
				graphics.drawString(this.speaker, 10, this.lineBaseY - 3, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (faceImage != null) {
			graphics.drawImage(faceImage, this.faceX, this.faceY, 0);
			graphics.clipRect(this.faceX + 7, this.faceY + 18, 32, 32);
			graphics.drawImage(faceImage, this.faceClipX, this.faceClipY, 0);
			graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		}

		// textY is reset each paint because the drawing below advances it line by line.
		this.textY = this.textStartY;
		graphics.clipRect(this.textX, this.textY, KeyState.screenWidth, KeyState.screenHeight - this.textY);
		// charsShown grows before drawing, so the first frame already shows one character.
		this.charsShown++;

		if (!this.lineDone) {
			if (this.currentLines.length == 1) {
				if (this.charsShown < this.currentLines[0].length()) {
					graphics.drawSubstring(this.currentLines[0], 0, this.charsShown, this.textX, this.textY, 0);
				} else {
					graphics.drawString(this.currentLines[0], this.textX, this.textY, 0);
				}
			} else if (this.currentLines.length == 2) {
				// When charsShown equals the first line's length, lineStage moves to 1 and
				// charsShown restarts at 0 for the second line; lineDone is set once the second
				// line, or a missing one, is complete.
				if (this.charsShown != this.currentLines[0].length() && this.lineStage == 0) {
					graphics.drawSubstring(this.currentLines[0], 0, this.charsShown, this.textX, this.textY, 0);
				} else {
					if (this.lineStage == 0) {
						this.lineStage = 1;
						this.charsShown = 0;
					}

					graphics.drawString(this.currentLines[0], this.textX, this.textY, 0);
					this.textY += this.lineGap + KeyState.lineHeight;

					if (this.currentLines[1] != null && this.charsShown < this.currentLines[1].length()) {
						graphics.drawSubstring(this.currentLines[1], 0, this.charsShown, this.textX, this.textY, 0);
					} else {
						if (this.currentLines[1] != null) {
							graphics.drawString(this.currentLines[1], this.textX, this.textY, 0);
						}
						this.lineDone = true;
					}
				}
			}
		} else {
			for (int i = 0; i < this.currentLines.length && this.currentLines[i] != null; i++) {
				graphics.drawString(this.currentLines[i], this.textX, this.textY, 0);
				this.textY += this.lineGap + KeyState.lineHeight;
			}
		}

		graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
	}

	public final void onKeyPressed() {
		if (KeyState.isKeyPressed(KeyState.key5)
				|| KeyState.isKeyPressed(KeyState.keySoftLeft)
				|| KeyState.isKeyPressed(KeyState.keyFire)
				|| KeyState.isKeyPressed(KeyState.keySoftRight)) {
			// A first press while text is still appearing only completes the page; a later press
			// moves on, and with 3 pages the press after the third page makes pageIndex 3 and
			// calls signal.
			if (this.lineDone) {
				this.pageIndex++;
				if (this.pageIndex == this.pages.length) {
					this.signal();
				} else {
					this.lineStage = 0;
					this.charsShown = 0;
					this.lineDone = false;
					this.currentLines = this.pages[this.pageIndex];
				}
			} else {
				this.lineDone = true;
			}
		}
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	public final void releaseImages() {
		faceImage = null;
		this.faces = null;
	}

	public final void release() {
	}

	public final void clear() {
		this.portrait = null;
		this.speaker = null;
		this.currentLines = null;
		this.pages = null;
	}
}
