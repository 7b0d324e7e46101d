/*
 * Maps keys to values through two parallel lists, where a key's index in keys is its value's index
 * in values; putIfAbsent appends to both at once.
 */
package unnamed;

public final class ObjectPairMap {
	public SimpleList keys = new SimpleList();
    private SimpleList values = new SimpleList();

    private int indexOf(Object key) {
        return this.keys.indexOf(key);
    }
    
    
    public final boolean putIfAbsent(Object key, Object value) {
        int index = indexOf(key);
        if(index >= 0) return false;
        keys.add(key);
        values.add(value);
        return true;
    }

    public final Object get(Object key) {
        int index = indexOf(key);
        // Null for a missing key.
        if(index < 0) return null;
        return values.get(index);
    }
    
    public final Object valueAt(int index)
    {
    	return (values.get(index));
    }
     
}
