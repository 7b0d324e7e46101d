/*
 * Scripts the house scenes for quest stages 93 and 95. load creates the party for those stages,
 * and onEnter walks one party member up to the hero and plays the dialogue. load must run before
 * onEnter, since onEnter reads party members by index. onResult handles code 1 by moving to 小镇 at
 * entry point 5.
 */
package unnamed;

import com.easy.fairytaleII.main.GameScene;

public final class VillageScene extends unnamed.GameScene {

	/**
	 * 地图场景构造方法
	 * 
	 * @param gameCanvas
	 *            游戏场景
	 */
	public VillageScene(GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	/**
	 * 地图进入事件
	 */
	public final void onEnter() {
		super.onEnter();
		switch (currentQuest.getValue()) {
		// Stage 93 plays a night dialogue, drops the party's walkers, and moves to 94. Stage 95
		// plays a different scene, drops the party's walkers, and moves to 96. Both end at the
		// palace, entry point 0.
		case 93:
			scene.setEnabled(false);
			// 设置雷亚斯起点坐标
			gameState.getMover().setSequence(1);
			// The hero is placed before the path is built because the path's end point is read
			// from this position.
			gameState.getMover().setPosition(113, 172);
			// 设置好美人鱼位置
			gameState.getParty()[1].getMover().setSequence(0);
			// The walker starts at the centre of the map's first "JP" box and walks to 30 px below
			// the hero.
			gameState.getParty()[1].getMover().setPosition(scene.getBoxCenterX("JP", 0), scene.getBoxCenterY("JP", 0));
			scene.sprites.add(gameState.getParty()[1].getMover());
			moveAlongPath(gameState.getParty()[1].getMover(),
					new int[][] { { gameState.getParty()[1].getMover().x, gameState.getParty()[1]
							.getMover().y, 3, 3, 0, 0 },
							{ gameState.getMover().x, gameState.getMover().y + 30, 3, 3, 0, 0 } });
			showDialog(4, "美人鱼", "雷亚斯，你还没有睡吗？", 5, false);
			showDialog(1, "雷亚斯", "嗯，在想魔镜的事。", 5, false);
			showDialog(4, "美人鱼", "魔镜对你真的很重要吗？", 5, false);
			showDialog(1, "雷亚斯", "嗯，只有修好了它，我才能找到我的妹妹和她一起回去。", 5, false);
			showDialog(4, "美人鱼", "那如果魔镜修好后，你能不能留下来？", 5, false);
			showDialog(1, "雷亚斯", "哎~~~~，我并不属于这里啊！", 5, false);
			showDialog(4, "美人鱼", "……。", 5, false);
			showDialog(1, "雷亚斯", "怎么了？", 5, false);
			showDialog(4, "美人鱼", "没什么，你早点休息吧。", 5, true);
			// The party walkers made in load are dropped again here, as at stage 95.
			gameState.clearParty();
			currentQuest.setValue(94);
			entryPoint = 0;
			// 切换到皇宫
			gameCanvas.loadScene("皇宫", sceneManager);
			scene.setEnabled(true);
			break;
		case 95:
			scene.setEnabled(false);
			// 设置雷亚斯起点坐标
			gameState.getMover().setSequence(1);
			gameState.getMover().setPosition(113, 172);
			// 设置好小红帽位置
			gameState.getParty()[0].getMover().setSequence(0);
			gameState.getParty()[0].getMover().setPosition(scene.getBoxCenterX("JP", 0), scene.getBoxCenterY("JP", 0));
			// The walker is added to the map's sprites so that it is drawn while it moves.
			scene.sprites.add(gameState.getParty()[0].getMover());
			moveAlongPath(gameState.getParty()[0].getMover(),
					new int[][] { { gameState.getParty()[0].getMover().x, gameState.getParty()[0]
							.getMover().y, 3, 3, 0, 0 },
							{ gameState.getMover().x, gameState.getMover().y + 30, 3, 3, 0, 0 } });
			showDialog(2, "小红帽", "修好了，雷亚斯，魔镜修好了。", 1, false);
			showDialog(1, "雷亚斯", "真的？！", 1, true);
			gameState.clearParty();
			currentQuest.setValue(96);
			entryPoint = 0;
			// 切换到皇宫
			gameCanvas.loadScene("皇宫", sceneManager);
			scene.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	public final void load() {
		super.load();
		scene.loadMap(mapPath, "villageHouse.map");
		scene.mapName = "民居";
		gameState.setOnLand(true);
		switch (currentQuest.getValue()) {
		case 93:
			// Both stages need the party: onEnter reads getParty()[1] at stage 93 and
			// getParty()[0] at stage 95.
			gameState.createParty();
			break;
		case 95:
			gameState.createParty();
			break;
		default:
			break;
		}
		// 设置加载屏幕
		LoadingScreen.loadFinished = true;
	}

	/**
	 * 对话框事件回调
	 * 
	 * @param returnCode
	 *            返回码
	 */
	public final void onResult(int returnCode) {
		switch (returnCode) {
		case 1:
			// 切换到小镇
			entryPoint = 5;
			gameCanvas.loadScene("小镇", sceneManager);
			break;
		default:
			break;
		}
	}
}
