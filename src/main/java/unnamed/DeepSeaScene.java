/*
 * Runs the stage-82 deep-sea event. load builds the Pinocchio and sea-witch sprites and the
 * sea-witch battle unit for that stage. onEnter then plays the meeting, fights the battle and
 * advances the quest to 86, using the fields load filled, so load must run first for the same
 * quest value. onResult handles code 1 by moving to 深海小道.
 */
package unnamed;

import com.easy.fairytaleII.main.GameScene;
import java.util.Vector;

public final class DeepSeaScene extends unnamed.GameScene {

	private Sprite seaWomanSprite;

	private Sprite pinocchioSprite;

	private WarUnit seaWomanNpc;

	/**
	 * 地图场景构造方法
	 * 
	 * @param canvas
	 *            游戏场景
	 */
	public DeepSeaScene(GameScene canvas) {
		gameCanvas = canvas;
	}

	/**
	 * 地图进入事件
	 */
	public final void onEnter() {
		Vector battleNpc; // 触发的战斗单位
		super.onEnter();
		switch (currentQuest.getValue()) {
		case 82:
			// Input is switched off for the scripted sequence and switched back on only after the
			// quest value has advanced.
			scene.setEnabled(false);
			// 添加海魔女、匹诺曹精灵
			scene.sprites.add(seaWomanSprite);
			scene.sprites.add(pinocchioSprite);
			// 主角和NPC面对面对话
			showDialog(1, "雷亚斯", "匹诺曹？！", 3, false);
			// Each path row starts with an x and y. The hero walks straight along y from its own
			// position to 50 px below the sea witch.
			moveAlongPath(gameState.getMover(), new int[][] { { gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0 },
					{ gameState.getMover().x, seaWomanSprite.y + 50, 4, 4, 0, 0 } });
			showDialog(-1, "海魔女", "哼，这一次为了主人，你们一个都别想跑。", stepCount, false);
			battleNpc = new Vector();
			battleNpc.addElement(seaWomanNpc);
			// The witch's sprite leaves the map before the battle, and her battle unit drops its
			// sprite link once the battle has been won.
			scene.sprites.remove(seaWomanSprite);
			seaWomanSprite = null;
			// runEncounter's result replaces battleNpc. A null result ends in the game-over
			// screen; otherwise the result is handed to showTips.
			if ((battleNpc = runEncounter(battleNpc)) == null) {
				showGameOver();
				return;
			}
			showTips(battleNpc);
			seaWomanNpc.setSprite(null);
			seaWomanNpc = null;
			moveAlongPath(gameState.getMover(), new int[][] { { gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0 },
					{ pinocchioSprite.x, pinocchioSprite.y + 30, 4, 4, 0, 0 } });
			showDialog(1, "雷亚斯", "我们先回去吧。", 3, true);
			scene.sprites.remove(pinocchioSprite);
			pinocchioSprite = null;
			showMessage("回人鱼皇宫");
			currentQuest.setValue(86);
			currentQuest.label = "匹诺曹找到了，快带他回去见老工匠吧！";
			currentQuest.note = "小提示：到深海小道人鱼皇处，就可以返回人鱼皇宫了。";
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
		scene.loadMap(mapPath, "seaDeep.map");
		scene.mapName = "深海礁森";
		gameState.setOnLand(true);
		switch (currentQuest.getValue()) {
		case 82:
			// 创建匹诺曹、海魔女精灵
			pinocchioSprite = loadSprite("/npc/pinocchio.sprite", "/npc/pinocchio.png");
			pinocchioSprite.setImage(GameData.shadowImage);
			pinocchioSprite.setPosition(144, 120);
			pinocchioSprite.setSequence(1);
			seaWomanSprite = loadSprite("/npc/seaWoman.sprite", "/npc/seaWoman.png");
			seaWomanSprite.setImage(GameData.shadowImage);
			seaWomanSprite.setPosition(121, 146);
			seaWomanSprite.setSequence(1);
			seaWomanNpc = new WarUnit(32, "海魔女", gameState);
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
			// 切换到深海小道
			entryPoint = 0;
			gameCanvas.loadScene("深海小道", scene.controller);
			break;
		default:
			break;
		}
	}
}
