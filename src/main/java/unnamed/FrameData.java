package unnamed;

/**
 * One sprite frame: int[4] drawn parts and int[4] boxes, filled by the Sprite reader.
 */
final class FrameData {

	/**
	 * parts 第一个列表；boxes 第二个列表
	 */
	ObjectList parts, boxes;

	/**
	 * FrameData 列表对的构造方法
	 */
	public FrameData() {
		parts = new ObjectList();
		boxes = new ObjectList();
	}
}
