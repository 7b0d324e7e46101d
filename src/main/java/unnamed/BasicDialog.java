package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Tabbed dialog of MenuDialog pages inside a centered 176x208 frame. Left or 4 goes to the
 * previous page, Right or 6 to the next, both wrapping around; other input goes to the current
 * page.
 */
public abstract class BasicDialog extends Component {
	public static int borderColor = 11787253;
	private MenuDialog currentPage;
	public static final int dialogId = "BasicDialog".hashCode();
	protected int selectedIndex = 0;
	protected Vector pages = new Vector();
	private static int dialogX = (KeyState.screenWidth >> 1) - 88;
	private static int dialogY = (KeyState.screenHeight >> 1) - 104;

	public BasicDialog() {
		super(dialogId);
	}

	public final void addPage(MenuDialog page) {
		pages.addElement(page);
		// Points currentPage at the page at selectedIndex, so the first added page becomes active
		// before any key is handled.
		currentPage = (MenuDialog) pages.elementAt(selectedIndex);
	}

	public final void paint(Graphics g) {
		g.setColor(5127803);
		g.fillRect(dialogX, dialogY, 176, 208);
		g.setColor(0);
		g.drawRect(dialogX, dialogY, 176, 208);
		g.drawRect(dialogX + 1, dialogY + 1, 174, 206);
		drawPage(g, selectedIndex);
		if (currentPage == null) {
			return;
		}
		currentPage.paint(g);
	}

	public abstract void drawPage(Graphics g, int pageIndex);

	public final void onKeyPressed() {
		if ((KeyState.isKeyPressed(KeyState.keyLeft))
				|| (KeyState.isKeyPressed(KeyState.key4))) {
			selectedIndex -= 1;
		
			if (selectedIndex < 0) {
				selectedIndex = (pages.size() - 1);
			}
	
			currentPage = ((MenuDialog) pages.elementAt(selectedIndex));
			// Page index 2 is a HardwarePage, reloaded with selection and scroll reset each time
			// it is entered; index 0 is a PropertyPage whose selection is refreshed.
			if (currentPage . getIndex() == 2) {
				((HardwarePage) currentPage).loadItems();
				((HardwarePage) currentPage).selectedIndex = 0;
				((HardwarePage) currentPage).scrollOffset = 0;
			}
			if (currentPage.getIndex() == 0) {
				((PropertyPage) currentPage).refreshSelection();
			}
		} else if ((KeyState.isKeyPressed(KeyState.keyRight))
				|| (KeyState.isKeyPressed(KeyState.key6))) {
			selectedIndex += 1;
			if (selectedIndex >= pages.size()) {
				selectedIndex = 0;
			}

			currentPage = ((MenuDialog) pages.elementAt(selectedIndex));
			if (currentPage.getIndex() == 2) {
				((HardwarePage) currentPage).loadItems();
				((HardwarePage) currentPage).selectedIndex = 0;
				((HardwarePage) currentPage).scrollOffset = 0;
			}
			if (currentPage.getIndex() == 0) {
				((PropertyPage) currentPage).refreshSelection();
			}

		} else {
			if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
				signal();
			}

			// This requires at least one page to have been added; with none, currentPage is null
			// here.
			currentPage.onKeyPressed();
		}
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	public void release() {
	}

	/**
	 * Draws four nested filled rectangles starting 3 pixels outside the given area: outer black, a
	 * colored line, black again, then a borderColor fill inset 4 pixels. A 100x50 area draws from
	 * 106x56 down to 98x48.
	 */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		x -= 3;
		y -= 3;
		w += 6;
		h += 6;
		g.setColor(0);
		g.fillRect(x, y, w, h);
		g.setColor(9526784);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(0);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		g.setColor(borderColor);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
	}

  protected static int getDialogX() {
    return dialogX;
  }

  protected static int getDialogY() {
    return dialogY;
  }
}
