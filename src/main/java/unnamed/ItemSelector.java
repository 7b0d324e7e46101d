/*
 * Battle item picker: it keeps the bag entries whose category is 5 to 7, draws them in a framed
 * box and moves a wrapping highlight with the keys. getChoice blocks in await until a confirm or
 * cancel key calls signal, then returns the highlighted item or null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's item choice: the bag items that work in a fight (defense 5, 6 or 7).
 */
public final class ItemSelector extends Component {
	public static final int ID = "itemSelector".hashCode();
	private Vector items = new Vector();
	private int selectedIndex = 0;
	private boolean active = true;

	public ItemSelector(GameState player) {
		super(ID);
		ItemList bag = player.getInventory();
		for (int i = 0; i < bag.size(); i++) {
			Creature item = (Creature) bag.elementAt(i);
			if (item.getCategory() >= 5 && item.getCategory() <= 7) {
				items.addElement(item);
			}
		}
	}

	/**
	 * Waits for a choice; a cancel gives null.
	 */
	public final ShopItem getChoice() {
		await();
		// Cancel (right soft key) clears active, so it returns null here; an empty list also gives
		// null.
		if (!active || items.size() == 0)
			return null;
		return (ShopItem) items.elementAt(selectedIndex);
	}

	public final void paint(Graphics g) {
		int lineHeight = KeyState.lineHeight + 2;
		int height = lineHeight * items.size() + 6;
		// Centres the box, as subtraction binds before the shift: with 3 items and lineHeight 14
		// the height is 48, and on a 208-pixel screen y = (208 - 48) >> 1 = 80.
		int y = KeyState.screenHeight - height >> 1;
		g.setColor(0xd3ec8a);
		g.fillRect(20, y, KeyState.screenWidth - 40, height);
		BasicDialog.drawFrame(g, 20, y, KeyState.screenWidth - 40, height);
		for (int i = 0; i < items.size(); i++) {
			Creature item = (Creature) items.elementAt(i);
			g.setColor(i == selectedIndex ? 0xff0000 : 0);
			g.drawString(item.getName() + " x" + item.getCount(), 26, y + 3 + i * lineHeight, 0);
		}
	}

	public final void onKeyPressed() {
		if (KeyState.isKeyPressed(KeyState.keyUp) || KeyState.isKeyPressed(KeyState.key2)) {
			// Wraps: with 3 items, up from 0 goes to 2, and down from 2 goes back to 0.
			selectedIndex = selectedIndex - 1 < 0 ? items.size() - 1 : selectedIndex - 1;
		} else if (KeyState.isKeyPressed(KeyState.keyDown) || KeyState.isKeyPressed(KeyState.key8)) {
			selectedIndex = selectedIndex + 1 > items.size() - 1 ? 0 : selectedIndex + 1;
		} else if (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.key5)
				|| KeyState.isKeyPressed(KeyState.keyFire)) {
			signal();
		} else if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
			active = false;
			signal();
		}
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	public final void release() {
		items = null;
	}
}
