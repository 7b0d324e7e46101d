package unnamed;

import com.easy.fairytaleII.main.GameScene;
import java.util.Vector;

public final class DeepSeaScene extends unnamed.GameScene {

	private Sprite seaWomanSprite;

	private Sprite pinocchioSprite;

	private Npc seaWomanNpc;

	/**
	 * 地图场景构造方法
	 * 
	 * @param scene
	 *            游戏场景
	 */
	public DeepSeaScene(GameScene scene) {
		gameScene = scene;
	}

	/**
	 * 地图进入事件
	 */
	public final void onEnter() {
		Vector battleNpc; // 触发的战斗单位
		super.onEnter();
		// Only stage 82 scripts anything here; every other stage enters the map with no event.
		switch (currentQuest.getStage()) {
		case 82:
			GameScene.setInputLocked(false);
			// 添加海魔女、匹诺曹精灵
			GameScene.sceneSprites.add(seaWomanSprite);
			GameScene.sceneSprites.add(pinocchioSprite);
			// 主角和NPC面对面对话
			showDialog(1, "雷亚斯", "匹诺曹？！", 3, false);
			moveAlongPath(world.getHero(), new int[][] { { world.getHero().x, world.getHero().y, 4, 4, 0, 0 },
					{ world.getHero().x, seaWomanSprite.y + 50, 4, 4, 0, 0 } });
			showDialog(-1, "海魔女", "哼，这一次为了主人，你们一个都别想跑。", speakerId, false);
			battleNpc = new Vector();
			battleNpc.addElement(seaWomanNpc);
			// The sea witch's map sprite is removed before the battle, so only the Npc object
			// takes part in the fight.
			GameScene.sceneSprites.remove(seaWomanSprite);
			seaWomanSprite = null;
			// A null result from the encounter means the battle was lost; the rest of the script
			// is skipped and the stage stays at 82.
			if ((battleNpc = runEncounter(battleNpc)) == null) {
				showGameOver();
				return;
			}
			showTips(battleNpc);
			// The Npc's sprite link is cleared before the field is dropped, so nothing keeps the
			// removed sprite alive.
			seaWomanNpc.setSprite(null);
			seaWomanNpc = null;
			moveAlongPath(world.getHero(), new int[][] { { world.getHero().x, world.getHero().y, 4, 4, 0, 0 },
					{ pinocchioSprite.x, pinocchioSprite.y + 30, 4, 4, 0, 0 } });
			showDialog(1, "雷亚斯", "我们先回去吧。", 3, true);
			GameScene.sceneSprites.remove(pinocchioSprite);
			pinocchioSprite = null;
			showMessage("回人鱼皇宫");
			// Moving to stage 86 stops this script from running again on the next entry.
			currentQuest.setStage(86);
			currentQuest.objective = "匹诺曹找到了，快带他回去见老工匠吧！";
			currentQuest.hint = "小提示：到深海小道人鱼皇处，就可以返回人鱼皇宫了。";
			// Input was locked off at the start of the script and is turned back on only here, at
			// its end.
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
		GameScene.loadMap(mapPath, "seaDeep.map");
		GameScene.sceneName = "深海礁森";
		world.setEnabled(true);
		switch (currentQuest.getStage()) {
		case 82:
			// 创建匹诺曹、海魔女精灵
			pinocchioSprite = loadSprite("/npc/pinocchio.sprite", "/npc/pinocchio.png");
			pinocchioSprite.setSequence(Anchor.DEFAULT);
			pinocchioSprite.setPosition(144, 120);
			pinocchioSprite.setSequence(1);
			seaWomanSprite = loadSprite("/npc/seaWoman.sprite", "/npc/seaWoman.png");
			seaWomanSprite.setSequence(Anchor.DEFAULT);
			seaWomanSprite.setPosition(121, 146);
			seaWomanSprite.setSequence(1);
			seaWomanNpc = new Npc(32, "海魔女", world);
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
			// 切换到深海小道
			entryPoint = 0;
			gameScene.loadScene("深海小道", GameScene.sceneId);
			break;
		default:
			break;
		}
	}
}
