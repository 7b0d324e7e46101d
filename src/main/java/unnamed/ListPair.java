package unnamed;

final class ListPair {

	/**
	 * First 第一个列表；Second 第二个列表
	 */
	ObjectList first, second;

	/**
	 * ListPair 列表对的构造方法
	 */
	public ListPair() {
		first = new ObjectList();
		second = new ObjectList();
	}
}
