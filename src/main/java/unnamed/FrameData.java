package unnamed;

final class FrameData {

	/**
	 * First 第一个列表；Second 第二个列表
	 */
	ObjectList parts, boxes;

	/**
	 * ListPair 列表对的构造方法
	 */
	public FrameData() {
		parts = new ObjectList();
		boxes = new ObjectList();
	}
}
