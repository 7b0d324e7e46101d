/*
 * Growable list of ints with synchronized add, search and removal, stored in an array that grows
 * by one slot on each add that finds it full.
 */
package unnamed;

public final class IntList
{
  private int capacity = 1;
  private int[] items;
  private int count = 0;

  public IntList()
  {
    items = new int[capacity];
  }

  /**
   * Requests below count are ignored; otherwise the array is replaced at exactly minCapacity,
   * which lets trimToSize shrink it to count.
   */
  private synchronized void ensureCapacity(int minCapacity)
  {
    if (minCapacity < count) return;
    if (count > 0) {
      int[] oldItems = items;
      items = new int[minCapacity];
      System.arraycopy(oldItems, 0, items, 0, count);
    } else {
      items = new int[minCapacity];
    }
    capacity = minCapacity;
  }

  public final void trimToSize()
  {
    ensureCapacity(count);
  }

  public final synchronized boolean add(int value) {
    try {
      if (count >= capacity) {
        ensureCapacity(capacity + 1);
      }
      items[count] = value;
      count += 1;
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public final synchronized int indexOf(int value) {
    for (int i = 0; i < count; i++) {
      if (items[i] == value) {
        return i;
      }
    }
    return -1;
  }

  public final synchronized void removeAt(int index)
  {
    if ((index < 0) || (index >= count)) return;
    // Shifts the tail left by one slot; an out-of-range index does nothing.
    System.arraycopy(items, index + 1, items, index, count - index - 1);
    count -= 1;
  }

  public final int size()
  {
    return count;
  }
}
