package unnamed;

public final class PairedList {

	/**
	 * 关键字列表，键列表
	 */
	public ObjectList keys;

	/**
	 * 值表，即键所对应的，值表
	 */
	public ObjectList values;

	/**
	 * 配对列表构造方法
	 */
	public PairedList() {
		keys = new ObjectList();
		values = new ObjectList();
	}

	/**
	 * 清除记录
	 */
	public final synchronized void clear() {
		keys.clear();
		values.clear();
	}

	/**
	 * 压缩大小，使之适合实际需要
	 */
	public final synchronized void compact() {
		keys.trimToSize();
		values.trimToSize();
	}

	/**
	 * 尺寸
	 * 
	 * @return int 尺寸
	 */
	public final synchronized int size() {
		return keys.size();
	}

	/**
	 * 在关键字列表中，找到关键字在列表中的索引
	 * 
	 * @param key
	 *            关键字
	 * @return int 键在列表中的索引，若没找到则为-1
	 */
	private synchronized int indexOf(Object key) {
		return keys.indexOf(key);
	}

	/**
	 * 放入值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return boolean true 成功，false 失败
	 */
	public final synchronized boolean put(Object key, Object value) {
		int index = -1;
		// A key that is already present is kept unchanged and false is returned; there is no
		// overwrite.
		if ((index = indexOf(key)) < 0) {
			keys.add(key);
			values.add(value);
			return true;
		}
		return false;
	}

	/**
	 * 获得指定键的值
	 * 
	 * @param key
	 *            关键字
	 * @return Object 值
	 */
	public final synchronized Object get(Object key) {
		int index = -1;
		// get cannot tell a missing key from a stored null value.
		if ((index = indexOf(key)) < 0) {
			return null;
		}
		return values.get(index);
	}

	/**
	 * 获得指定索引的值
	 * 
	 * @param index
	 *            索引
	 * @return Object 目标值
	 */
	public final Object valueAt(int index) {
		// valueAt is not synchronized, unlike the other methods.
		return values.get(index);
	}

	/**
	 * 移除键
	 * 
	 * @param key
	 *            关键字
	 */
	public final synchronized void remove(Object key) {
		int index = -1;
		if ((index = indexOf(key)) == -1) {
			return;
		}
		// Both lists lose the same index, so the pairing stays intact.
		keys.removeAt(index);
		values.removeAt(index);
	}
}
