package com.easy.fairytaleII.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class FairyTaleMIDlet extends MIDlet {

	private GameScene game;

	/**
	 * All setup runs here rather than in startApp, which is empty. Any exception is only printed,
	 * so the MIDlet can end up running without a scene.
	 */
	public FairyTaleMIDlet() {
		try {
			// 创建游戏场景
			game = new GameScene();
			// Registers the scene as the shared view before the display, MIDlet and main host are
			// attached and start runs.
			GameView.setInstance(game);

			// 获取显示设备
			Display display = Display.getDisplay(this);

			// 设置上下文
			game.setDisplay(display);
			game.setMidlet(this);

			// 显示场景
			game.show();

			unnamed.GameScene.setMainHost(game);

			// 调用初始化方法
			game.start();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	protected void startApp() {
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

}
