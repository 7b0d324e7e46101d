package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames are laid out in a grid inside each image. Every frame has the same width and height,
 * given at construction.
 */
public final class FrameSprite extends BaseEntity {

	/**
	 * 一帧动画的宽度和高度
	 */
	private int frameWidth, frameHeight;

	/**
	 * 帧图像列表
	 */
	private SimpleList images = new SimpleList();

	/**
	 * 帧精灵构造方法
	 * 
	 * @param width
	 *            图片帧宽度
	 * @param height
	 *            图片帧高度
	 */
	public FrameSprite(int width, int height) {
		super((byte) 0);
		this.frameWidth = width;
		this.frameHeight = height;
	}

	/**
	 * 设置帧精灵图
	 * 
	 * @param image
	 *            图像
	 */
	public final void setImage(Image image) {
		images.add(image);
	}

	/**
	 * 清除
	 */
	public final void clear() {
		images.clear();
	}

	/**
	 * 绘画一个现有列表中某次的图像
	 * 
	 * @param g
	 *            画布
	 * @param imageIndex
	 *            列表号
	 * @param frameIndex
	 *            索引
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 */
	public final void drawFrame(Graphics g, int imageIndex, int frameIndex, int x, int y) {
		Image img = (Image) this.images.get(imageIndex);
		// Frames run row by row. For a 96-wide image with 32-wide frames, numInRow is 3, so index
		// 4 is at column 1, row 1, giving (32, frameHeight).
		int numInRow = img.getWidth() / this.frameWidth;
		g.drawRegion(img, frameIndex % numInRow * this.frameWidth, frameIndex / numInRow * this.frameHeight, this.frameWidth,
				this.frameHeight, 0, x, y, 0);
	}

	/**
	 * 获得帧宽
	 * 
	 * @return 帧宽
	 */
	public final int getFrameWidth() {
		return this.frameWidth;
	}

	/**
	 * 获得帧高
	 * 
	 * @return 帧高
	 */
	public final int getFrameHeight() {
		return this.frameHeight;
	}
}
