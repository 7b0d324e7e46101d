/*
 * Maps int keys to objects with two parallel lists, where a key and its value share one index and
 * pairs keep insertion order. Lookups scan the key list linearly.
 */
package unnamed;

public final class IntKeyMap
{
	private IntList keys;
	private ObjectList values;
	public IntKeyMap()
	{
		keys = new IntList();
		values = new ObjectList();
	}
	public final synchronized void clear()
	{
		keys = new IntList();
		values.clear();
		keys.trimToSize();
		values.trimToSize();
	}
	public final synchronized int size()
	{
		return keys.size();
	}
	private synchronized int indexOf(int key)
	{
		return keys.indexOf(key);
	}
	public final synchronized boolean put(int key, Object value)
	{
		int index;
		// An existing key is kept: put returns false and leaves the old value.
		if ((index = indexOf(key)) >= 0)
		{
			return false;
		}
		keys.add(key);
		values.add(value);
		return true;
	}
	public final synchronized Object get(int key)
	{
		int index;
		if ((index = indexOf(key)) < 0)
		{
			// A missing key and a stored null both give null.
			return null;
		}
		return values.get(index);
	}
	public final Object valueAt(int index)
	{
		return values.get(index);
	}
	public final void remove(int key)
	{
		int index;
		if ((index = indexOf(key)) == -1)
		{
			return;
		}
		keys.removeAt(index);
		values.removeAt(index);
	}
	public final void removeFirst(int key)
	{
		// Removes the earliest inserted pair, whatever key is passed.
		keys.removeAt(0);
		values.removeAt(0);
	}
}
