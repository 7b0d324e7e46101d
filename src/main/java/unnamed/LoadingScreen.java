/*
 * Paints a black screen with an animated loading icon until a scene's load sets the static
 * loadFinished flag. The next paint clears the flag, rewinds the animation and calls signal(). The
 * icon sprite is static and shared: it is built in the constructor and disposed in release.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Component {

	/**
	 * 组件id
	 */
	public static final int loadingId = "loading".hashCode();

	/**
	 * 加载标记，该值赋为真时重置加载图标并发出信号
	 */
	public static boolean loadFinished = false;

	/**
	 * 加载图标精灵
	 */
	private static Sprite loadingSprite;

	/**
	 * 初始化X轴点
	 */
	private final int centerX = KeyState.screenWidth >> 1;

	/**
	 * 初始化Y轴点
	 */
	private int centerY;

	/**
	 * 加载屏幕构造方法
	 */
	public LoadingScreen() {
		super(loadingId);
		// 创建加载图标精灵
		try {
			// 创建加载图标图片数据
			Image image = Image.createImage("/image/loading.png");
			// 创建加载图标精灵数据
			DataReader spriteData = new DataReader(this.getClass().getResourceAsStream("/image/loading.sprite"));
			// 创建加载图标精灵
			LoadingScreen.loadingSprite = new Sprite(spriteData, image);
		} catch (IOException e) {
			System.out.println("LoadingUI,精灵文件初始化错误");
			return;
		}
		// 计算加载的初始化点坐标
		centerY = (KeyState.screenHeight >> 1) + loadingSprite.sheet.getRegionHeight();
		// 设置加载图标精灵位置
		LoadingScreen.loadingSprite.setPosition(centerX, centerY);
	}

	/**
	 * 画加载屏
	 * 
	 * @param g
	 *            画布
	 */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		loadingSprite.paint(g, 0, 0);
		// 切换到下一帧
		loadingSprite.nextFrame();
		// 判断是否要初始化加载图标精灵
		if (LoadingScreen.loadFinished) {
			// The flag is cleared first so that one load triggers exactly one signal(). Resetting
			// to frame 0 makes the next loading screen start its animation from the beginning.
			LoadingScreen.loadFinished = false;
			loadingSprite.setFrame(0);
			signal();
		}
	}

	/**
	 * 初始化
	 */
	public final void onKeyPressed() {
	}

	/**
	 * 更新
	 */
	public final void onKeyHeld() {
	}

	/**
	 * 重置
	 */
	public final void onKeyReleased() {
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		loadingSprite.dispose();
		// Because the field is static, a new LoadingScreen must be constructed before paint is
		// used again.
		loadingSprite = null;
	}
}
