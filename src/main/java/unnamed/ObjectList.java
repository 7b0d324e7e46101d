/*
 * A growable, synchronized array list of objects. add grows the array by exactly one slot whenever
 * it is full, copying the stored elements, and removeAt shifts later elements left so the stored
 * ones stay contiguous in 0 to count - 1.
 */
package unnamed;

public final class ObjectList {
	private int capacity = 1;
	private Object[] elements;
	private int count = 0;

	public ObjectList() {
		elements = new Object[capacity];
	}

	public ObjectList(int initialCapacity) {
		// Starts with room for 20 elements.
		capacity = 20;
		elements = new Object[capacity];
	}

	private synchronized void ensureCapacity(int minCapacity) {
		// Never shrinks below count, so no stored element is lost; trimToSize uses this to fit the
		// array exactly to count.
		if (minCapacity < count) {
			return;
		}
		if (count > 0) {
			Object[] oldElements = this.elements;
			this.elements = new Object[minCapacity];
			System.arraycopy(oldElements, 0, this.elements, 0, count);
		} else {
			this.elements = new Object[minCapacity];
		}
		this.capacity = minCapacity;
	}

	public final void trimToSize() {
		ensureCapacity(count);
	}

	public final synchronized boolean add(Object obj) {
		try {
			if (count >= capacity) {
				ensureCapacity(capacity + 1);
			}
			elements[count] = obj;
			count++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final synchronized Object get(int index) {
		if (index < 0 || index >= count) {
			// Out-of-range indexes give null instead of throwing.
			return null;
		}
		return elements[index];
	}

	public final synchronized int indexOf(Object obj) {
		for (int i = 0; i < count; i++) {
			if (elements[i].equals(obj)) {
				return i;
			}
		}
		return -1;
	}

	public final synchronized void removeAt(int index) {
		if (index < 0 || index >= count) {
			return;
		}
		System.arraycopy(elements, index + 1, elements, index, count - index
				- 1);
		count--;
		// Clears the vacated last slot so the array keeps no stale reference.
		elements[count] = null;
	}

	public final synchronized void remove(Object obj) {
		int index;
		if ((index = indexOf(obj)) != -1) {
			removeAt(index);
		}
	}

	public final synchronized void clear() {
		for (int i = 0; i < count; i++) {
			elements[i] = null;
		}
		count = 0;
	}

	public final int size() {
		return count;
	}
}
