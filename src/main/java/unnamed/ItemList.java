package unnamed;

import java.util.Vector;

/**
 * The inventory: Gear and ShopItem stacks, one entry per name, with hp as the stack count.
 */
public final class ItemList extends Vector {
	public final Creature getByKey(String name) {
		for (int i = 0; i < size(); i++) {
			Creature item = (Creature) elementAt(i);
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds the item's count to the stack of the same name, or adds the item as a new stack.
	 */
	public final void add(Creature item) {
		Creature stack = getByKey(item.getName());
		if (stack == null) {
			addElement(item);
		} else {
			// When a stack exists, the incoming object is not kept; only its count is added.
			stack.setCount(stack.getCount() + item.getCount());
		}
	}

	/**
	 * Takes one from the item's stack and drops the stack when it reaches 0.
	 */
	public final void removeItem(Creature item) {
		// The item must be the stored stack itself, since the count changes on this object and
		// removeElement matches by equals.
		item.setCount(item.getCount() - 1);
		if (item.getCount() == 0) {
			removeElement(item);
		}
	}
}
