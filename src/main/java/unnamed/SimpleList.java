package unnamed;

/**
 * A growable array list that appends elements without checking for
 * elements that are already in the list.
 * 
 * Elements are read by index up to size(), with get().
 * 
 */
public final class SimpleList {

	private Object[] elements;
	private int size;
	private int cursor = 0;

	public SimpleList() {
		// Initial capacity is 10. There is no single-element remove, only clear.
		elements = new Object[10];

	}

	/** Returns the number of elements in this list. */
	public final int size() {
		return size;
	}

	/** Returns the zero-based index of the first occurence of o in the list, or -1. */
	public final int indexOf(Object o) {
		// null is matched by identity; anything else is matched by calling equals on o.
		if (o == null) {
			for (int i = 0; i < size; i++) {
				if (elements[i] == null) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				if (o.equals(elements[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	public final Object get(int index) {
		// Only the upper bound is checked here; a negative index fails through the array access
		// itself.
		if (index >= size)
			throw new ArrayIndexOutOfBoundsException(
					new StringBuffer().append(index).append(" >= ").append(
							size).toString());

		return elements[index];
	}

	public final void add(Object o) {
		int minCapacity = size + 1;

		if (minCapacity > elements.length) {
			// Capacity doubles when full, for example 10 to 20 on the eleventh add; the
			// minCapacity check covers a zero-length array, whose doubled length would still be 0.
			int newCapacity = (elements.length << 1);

			if (newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}

			Object oldData[] = elements;
			elements = new Object[newCapacity];
			// Math.min always gives oldData.length here, since the array only grows.
			System.arraycopy(oldData, 0, elements, 0, Math
					.min(oldData.length, newCapacity));
		}

		// Nulls may be added, and indexOf finds them.
		elements[size++] = o;
	}

	public final void clear() {
		// Slots are nulled rather than only resetting size so that old elements are released;
		// capacity is kept.
		for (int i = 0; i < size; i++)
			elements[i] = null;
		size = 0;
	}

	/**
	 * Identity hash and the default toString; equals is not overridden, so two lists with equal
	 * contents are not equal.
	 */
	public final int hashCode() {
		return super.hashCode();
	}

	public final String toString() {
		return super.toString();
	}
}
