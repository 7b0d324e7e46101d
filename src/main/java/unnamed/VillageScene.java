package unnamed;

import com.easy.fairytaleII.main.GameScene;

public final class VillageScene extends unnamed.GameScene {

	/**
	 * 地图场景构造方法
	 * 
	 * @param scene
	 *            游戏场景
	 */
	public VillageScene(GameScene scene) {
		gameScene = scene;
	}

	/**
	 * 地图进入事件
	 */
	public final void onEnter() {
		Actor target; // 目标角色
		super.onEnter();
		switch (currentQuest.getStage()) {
		// Stage 93 plays a night dialogue, clears the NPCs, and moves to 94. Stage 95 plays a
		// different scene, restores the NPCs, and moves to 96. Both end at the palace, entry point
		// 0.
		case 93:
			GameScene.setInputLocked(false);
			// 设置雷亚斯起点坐标
			world.getHero().setSequence(1);
			world.getHero().setPosition(113, 172);
			// 设置好美人鱼位置
			world.getParty()[1].getSprite().setSequence(0);
			// The companion starts at the map's "JP" point 0, then walks to 30 pixels below the
			// hero.
			world.getParty()[1].getSprite().setPosition(GameScene.getPointX("JP", 0), GameScene.getPointY("JP", 0));
			GameScene.sceneSprites.add(world.getParty()[1].getSprite());
			// The target variable only holds the last value read; the path uses the coordinates
			// directly.
			moveAlongPath(world.getParty()[1].getSprite(),
					new int[][] { { (target = world.getParty()[1].getSprite()).x, (target = world.getParty()[1]
							.getSprite()).y, 3, 3, 0, 0 },
							{ (target = world.getHero()).x, (target = world.getHero()).y + 30, 3, 3, 0, 0 } });
			showDialog(4, "美人鱼", "雷亚斯，你还没有睡吗？", 5, false);
			showDialog(1, "雷亚斯", "嗯，在想魔镜的事。", 5, false);
			showDialog(4, "美人鱼", "魔镜对你真的很重要吗？", 5, false);
			showDialog(1, "雷亚斯", "嗯，只有修好了它，我才能找到我的妹妹和她一起回去。", 5, false);
			showDialog(4, "美人鱼", "那如果魔镜修好后，你能不能留下来？", 5, false);
			showDialog(1, "雷亚斯", "哎~~~~，我并不属于这里啊！", 5, false);
			showDialog(4, "美人鱼", "……。", 5, false);
			showDialog(1, "雷亚斯", "怎么了？", 5, false);
			showDialog(4, "美人鱼", "没什么，你早点休息吧。", 5, true);
			// NPCs cleared at stage 93 are brought back by restoreNpcs at stage 95.
			world.clearNpcs();
			currentQuest.setStage(94);
			// entryPoint is set before loadScene, which is when it is used.
			entryPoint = 0;
			// 切换到皇宫
			gameScene.loadScene("皇宫", GameScene.sceneId);
			// Input was locked off for the cutscene and is turned back on after the scene switch
			// is queued.
			GameScene.setInputLocked(true);
			break;
		case 95:
			GameScene.setInputLocked(false);
			// 设置雷亚斯起点坐标
			world.getHero().setSequence(1);
			world.getHero().setPosition(113, 172);
			// 设置好小红帽位置
			world.getParty()[0].getSprite().setSequence(0);
			world.getParty()[0].getSprite().setPosition(GameScene.getPointX("JP", 0), GameScene.getPointY("JP", 0));
			GameScene.sceneSprites.add(world.getParty()[0].getSprite());
			moveAlongPath(world.getParty()[0].getSprite(),
					new int[][] { { (target = world.getParty()[0].getSprite()).x, (target = world.getParty()[0]
							.getSprite()).y, 3, 3, 0, 0 },
							{ (target = world.getHero()).x, (target = world.getHero()).y + 30, 3, 3, 0, 0 } });
			showDialog(2, "小红帽", "修好了，雷亚斯，魔镜修好了。", 1, false);
			showDialog(1, "雷亚斯", "真的？！", 1, true);
			world.restoreNpcs();
			currentQuest.setStage(96);
			entryPoint = 0;
			// 切换到皇宫
			gameScene.loadScene("皇宫", GameScene.sceneId);
			GameScene.setInputLocked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	public final void reset2() {
		super.reset2();
		GameScene.loadMap(mapPath, "villageHouse.map");
		GameScene.sceneName = "民居";
		world.setEnabled(true);
		switch (currentQuest.getStage()) {
		// The intro and outro follow the stages 93 and 95 that onEnter scripts.
		case 93:
			world.playIntro();
			break;
		case 95:
			world.playOutro();
			break;
		default:
			break;
		}
		// 设置加载屏幕
		LoadingScreen.needsInit = true;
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
			gameScene.loadScene("小镇", GameScene.sceneId);
			break;
		default:
			break;
		}
	}
}
