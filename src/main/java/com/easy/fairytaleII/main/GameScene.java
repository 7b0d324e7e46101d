/*
 * Acts as the game's top-level view: init shows a logo and a sound prompt on the first call only,
 * then places the main menu in sceneManager with this object as its listener. Menu picks reach
 * onEvent, which starts a new story, restores record 1 of the "main" save store, shows a help,
 * music or about page, launches Session, stops the game, or jumps straight to the first map. Maps
 * are switched through loadScene. Before each load, the static unnamed.GameScene.entryPoint is set
 * to 0 for a fresh start or -1 for a restored save.
 */
package com.easy.fairytaleII.main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.BasilicaScene;
import unnamed.CaveScene;
import unnamed.ChoiceBox;
import unnamed.DeepSeaScene;
import unnamed.DragonCaveScene;
import unnamed.DataReader;
import unnamed.FairyScene;
import unnamed.FishKingStory;
import unnamed.ForestScene;
import unnamed.ForestTwoScene;
import unnamed.GameData;
import unnamed.GameTipPage;
import unnamed.GameView;
import unnamed.Listener;
import unnamed.LogoScene;
import unnamed.MainMenuScreen;
import unnamed.ObjectManager;
import unnamed.PierScene;
import unnamed.GameState;
import unnamed.ResourceManager;
import unnamed.RpgMapLayer;
import unnamed.SaveStore;
import unnamed.ScreenTransition;
import unnamed.SeaDeepScene;
import unnamed.SeaMapScene;
import unnamed.SeaScene;
import unnamed.SeaStageThree;
import unnamed.SeaStageTwo;
import unnamed.Session;
import unnamed.ShipTerraceScene;
import unnamed.ShipWreckEvent;
import unnamed.ShipwreckScene;
import unnamed.Skill;
import unnamed.SoundSettingsWindow;
import unnamed.StoryScene;
import unnamed.VillageHouseScene;
import unnamed.VillageQuestScene;
import unnamed.VillageScene;

/**
 * 游戏主场景,处理主菜单事件并加载地图场景
 */
public final class GameScene extends GameView implements Listener {

	/**
	 * 是否是第一次执行?
	 * 
	 * 作为首次判定,以显示logo等是否显示
	 */
	private boolean firstRun = true;

	/**
	 * 构造器
	 */
	public GameScene() {
		super(24L, "/config/Nokia_N7610.inf");
	}

	/**
	 * 开始第一个场景
	 */
	private void enterFirstScene() {
		// 0 marks a fresh entry, as opposed to the -1 used when a save is restored. The first map
		// is always "海底小道", whose branch also sets battleBgPrefix to "hai_".
		unnamed.GameScene.entryPoint = 0;
		loadScene("海底小道", this.sceneManager);
	}

	/**
	 * 游戏初始化
	 */
	public final void init() {

		// 第一次启动游戏
		if (firstRun) {

			// 第一次展示游戏开场logo
			try {
				// The logo is added and awaited, and only then removed by its type id, so the
				// sound window cannot appear before the logo step has returned.
				LogoScene logo = new LogoScene();

				sceneManager.add(logo);

				logo.await();

				// 删除开场logo场景
				sceneManager.removeById(LogoScene.typeId);

			} catch (IOException ioe) {
				// A failed logo load is only printed; startup carries on with the sound window.
				ioe.printStackTrace();
			}

			// 加载声音设置窗口
			SoundSettingsWindow soundWindow = new SoundSettingsWindow();
			sceneManager.add(soundWindow);

			// 记录是否开启声音
			MainMenuScreen.musicEnabled = soundWindow.isSoundOn();
			sceneManager.removeById(soundWindow.id);

			// 标记已完成首次启动
			firstRun = false;
		}

		// 删除地图
		sceneManager.removeAt(RpgMapLayer.RPG_MAP_ID);

		// 加载主菜单
		MainMenuScreen menu = new MainMenuScreen();
		sceneManager.add(menu);
		// Without this listener, menu selections would never reach onEvent.
		menu.setListener(this);

	}

	/**
	 * 载入场景
	 * 
	 * @param sceneName
	 *            场景名称
	 * @param manager
	 *            场景管理容器
	 */
	public final void loadScene(String sceneName, ObjectManager manager) {

		// 一个游戏只能有一个场景,清除上一个场景
		manager.removeById(RpgMapLayer.RPG_MAP_ID);

		// 创建一个地图精灵
		RpgMapLayer map = null;

		// Each known name picks its scene class. Several also set GameData.battleBgPrefix to a prefix
		// such as "hai_" before the map is built.
		if (sceneName.equals("皇宫")) {
			// Every branch passes true and "CN"; only the scene object and the battle prefix
			// differ. Branches that set no prefix keep the previous one: loading "码头" after "森林1"
			// still leaves "sen_".
			map = new RpgMapLayer(sceneName, new BasilicaScene(this), true, "CN");
		} else if (sceneName.equals("山洞")) {
			GameData.battleBgPrefix = "dong_";
			map = new RpgMapLayer(sceneName, new CaveScene(this), true, "CN");
		} else if (sceneName.equals("山洞平台")) {
			GameData.battleBgPrefix = "dong_";
			map = new RpgMapLayer(sceneName, new DragonCaveScene(this), true, "CN");
		} else if (sceneName.equals("仙女森林")) {
			GameData.battleBgPrefix = "sen_";
			map = new RpgMapLayer(sceneName, new FairyScene(this), true, "CN");
		} else if (sceneName.equals("神秘宫殿")) {
			map = new RpgMapLayer(sceneName, new StoryScene(this), true, "CN");
		} else if (sceneName.equals("森林1")) {
			GameData.battleBgPrefix = "sen_";
			map = new RpgMapLayer(sceneName, new ForestScene(this), true, "CN");
		} else if (sceneName.equals("森林2")) {
			GameData.battleBgPrefix = "sen_";
			map = new RpgMapLayer(sceneName, new ForestTwoScene(this), true, "CN");
		} else if (sceneName.equals("码头")) {
			map = new RpgMapLayer(sceneName, new PierScene(this), true, "CN");
		} else if (sceneName.equals("深海礁森")) {
			GameData.battleBgPrefix = "hai_";
			map = new RpgMapLayer(sceneName, new DeepSeaScene(this), true, "CN");
		} else if (sceneName.equals("海底小道")) {
			GameData.battleBgPrefix = "hai_";
			map = new RpgMapLayer(sceneName, new ShipwreckScene(this), true, "CN");
		} else if (sceneName.equals("海底城")) {
			map = new RpgMapLayer(sceneName, new FishKingStory(this), true, "CN");
		} else if (sceneName.equals("大海1")) {
			GameData.battleBgPrefix = "chuan_";
			map = new RpgMapLayer(sceneName, new SeaScene(this), true, "CN");
		} else if (sceneName.equals("大海2")) {
			GameData.battleBgPrefix = "chuan_";
			map = new RpgMapLayer(sceneName, new SeaStageTwo(this), true, "CN");
		} else if (sceneName.equals("大海3")) {
			GameData.battleBgPrefix = "chuan_";
			map = new RpgMapLayer(sceneName, new SeaStageThree(this), true, "CN");
		} else if (sceneName.equals("大海4")) {
			GameData.battleBgPrefix = "chuan_";
			map = new RpgMapLayer(sceneName, new SeaMapScene(this), true, "CN");
		} else if (sceneName.equals("沉船区")) {
			GameData.battleBgPrefix = "hai_";
			map = new RpgMapLayer(sceneName, new ShipWreckEvent(this), true, "CN");
		} else if (sceneName.equals("沉船平台")) {
			GameData.battleBgPrefix = "hai_";
			map = new RpgMapLayer(sceneName, new ShipTerraceScene(this), true, "CN");
		} else if (sceneName.equals("小镇")) {
			map = new RpgMapLayer(sceneName, new VillageQuestScene(this), true, "CN");
		} else if (sceneName.equals("民居")) {
			map = new RpgMapLayer(sceneName, new VillageScene(this), true, "CN");
		} else if (sceneName.equals("民居1")) {
			map = new RpgMapLayer(sceneName, new VillageHouseScene(this), true, "CN");
		} else if (sceneName.equals("深海小道")) {
			// 单独调整背景音及图片
			GameData.battleBgPrefix = "hai_";
			// 载入地图
			map = new RpgMapLayer(sceneName, new SeaDeepScene(this), true, "CN");
		} else if (sceneName.equals("深海礁森")) {
			// 单独调整背景音及图片
			GameData.battleBgPrefix = "hai_";
			// 载入地图
			map = new RpgMapLayer(sceneName, new DeepSeaScene(this), true, "CN");
		}

		// 系统对于地图对象特殊,手动传入管理容器
		map.controller = manager;

		// loadScene never calls manager.add itself. The map only holds the manager through
		// controller, which must be set before onEnter runs.
		map.setEnabled(false);
		map.onEnter();
	}

	/**
	 * 主菜单状态处理,事件分发交互
	 */
	public final void onEvent(int id, Object source) {
		// Events are handled only when their source equals the object stored under
		// MainMenuScreen.screenId. Events from the help or tip pages fall through untouched.
		if (source.equals(this.sceneManager
				.get(MainMenuScreen.screenId))) {
			/**
			 * 预声明内容
			 */
			SaveStore store = null;

			switch (id) {
			case 0: // 新游戏
				/**
				 * 音乐播放
				 */
				if (MainMenuScreen.musicEnabled) {

					// The menu track is released and replaced by "pass.mid", keyed by the hash of
					// "pass", then resumed.
					MainMenuScreen.music.release();

					MainMenuScreen.music = null;

					MainMenuScreen.music = GameData.loadMusic(
							("pass").hashCode(), "pass.mid");

					MainMenuScreen.music.resume();
				}
				// The menu is removed before the intro speech, so nothing leads back to it on this
				// path.
				sceneManager.removeById(MainMenuScreen.screenId);

				// 开场对话
				Image picture = ResourceManager.loadImage(
						"/image", "picture.png");
				GameData.showPortraitSpeech(picture, "女孩",
						"妈妈，接着讲故事吧！", sceneManager);

				GameData.showPortraitSpeech(picture, "妈妈", "好的，我的孩子。",
						sceneManager);
				GameData
						.showPortraitSpeech(
								picture,
								"妈妈",
								"雷亚斯打败了邪恶的女皇，找到了神奇的魔镜，并从魔镜中看到了自己的妹妹和已经过世的母亲……",
								sceneManager);
				GameData
						.showPortraitSpeech(picture, "妈妈",
								"同时，还有一些奇怪的画面出现在他的脑海之中……",
								sceneManager);
				// Each caption was shown as it came; the shared page drops its text before the
				// transition to the first map.
				GameData.speakDialog.clear();
				// The transition runs only after the dialog text is cleared, and before the first
				// map is built.
				ScreenTransition.show(sceneManager, 0, false);

				// 进入第一个场景
				enterFirstScene();

				break;
			case 1: // 读取存档

				sceneManager
						.removeById(MainMenuScreen.screenId);

				store = new SaveStore("main");
				// A store with no records shows the tip, then runs the same intro as a new game.
				// An empty save therefore falls through to a fresh story, not back to the menu
				// removed above.
				if (store.getRecordCount() < 1) {
					store.close();
					GameTipPage tipPage = new GameTipPage();
					sceneManager.add(tipPage);
					tipPage.setText("没有存档可读取");
					sceneManager.removeById(tipPage.id);

					if (MainMenuScreen.musicEnabled) {

						MainMenuScreen.music.release();

						MainMenuScreen.music = null;

						MainMenuScreen.music = GameData
								.loadMusic(("pass").hashCode(),
										"pass.mid");

						MainMenuScreen.music.resume();
					}

					// 开场对话
					Image picture2 = ResourceManager.loadImage("/image",
							"picture.png");
					GameData.showPortraitSpeech(picture2, "女孩", "妈妈，接着讲故事吧！",
							sceneManager);

					GameData.showPortraitSpeech(picture2, "妈妈", "好的，我的孩子。",
							sceneManager);
					GameData
							.showPortraitSpeech(
									picture2,
									"妈妈",
									"雷亚斯打败了邪恶的女皇，找到了神奇的魔镜，并从魔镜中看到了自己的妹妹和已经过世的母亲……",
									sceneManager);
					GameData
							.showPortraitSpeech(picture2, "妈妈",
									"同时，还有一些奇怪的画面出现在他的脑海之中……",
									sceneManager);
					GameData.speakDialog.clear();
					ScreenTransition.show(sceneManager, 0, false);

					enterFirstScene();
				} else {
					// The skill registry, shadow image and dialogue sprites are loaded before record
					// 1 is read into the player.
					Skill.initRegistry();
					GameData.shadowImage = ResourceManager.loadImage(
							"/image", "yz.png");
					RpgMapLayer.loadMarkerSprite("/image",
							"dlg.sprite", "DLG.png");
					// Both the state and the loaded record use index 1, so only the first record
					// of "main" is ever restored.
					GameState state = new GameState(1);
					InputStream recordStream = store.loadRecord(1);
					DataReader in = new DataReader(recordStream);

					try {
						state.read(in);
						// The frame is captured before the position is restored and set again
						// after it. This way the frame read from the record is what remains,
						// whatever setPosition does to it.
						int frame = state.getMover().getFrame();
						in.close();
						recordStream.close();
						store.close();

						// State is published and both sprites are registered only after the
						// streams and store are closed. A failure anywhere in this block closes
						// the store and goes back to the title menu.
						unnamed.GameScene.setGameState(state);
						// Skills are reapplied only to party slots 0 and 1.
						GameState.applySkills(state.getParty()[0]);
						GameState.applySkills(state.getParty()[1]);
						state.getMover().setPosition(state.getSavedX(),
								state.getSavedY());
						state.getMover().setFrame(frame);
						// -1 tells the map code this entry comes from a save rather than a new
						// game.
						unnamed.GameScene.entryPoint = -1;
						loadScene(state.getMapName(),
								sceneManager);
					} catch (Exception ex) {
						System.out.println("出错了!");
						ex.printStackTrace();
						store.close();
						// Clearing the shared state before init keeps a half-read save from
						// staying published. Because firstRun is already false, init goes straight
						// to the menu with no logo.
						unnamed.GameScene.gameState = null;
						init();
					}
				}
				break;
			case 2: // 游戏说明
				// The menu is disabled while the help page sits above it, and enabled again once
				// the page is removed.
				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(false);
				GameTipPage helpPage = new GameTipPage();
				helpPage.setListener(this);
				sceneManager.add(helpPage);

				// 先创建一个列表,然后添加内容
				Vector helpLines = new Vector();
				helpLines.addElement("冒险王");
				helpLines.addElement("导航键：上下左右");
				helpLines.addElement("数字键二：上");
				helpLines.addElement("数字键八：下");
				helpLines.addElement("数字键四：左");
				helpLines.addElement("数字键六：右");
				helpLines.addElement("数字键五：确定");
				helpLines.addElement("左软键：开启菜单");
				helpLines.addElement("右软键：退出菜单");
				helpPage.setLines(helpLines);

				// The page is removed right after setLines returns; helpLines is emptied
				// afterwards.
				sceneManager.removeById(helpPage.id);
				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(true);

				helpLines.removeAllElements();
				break;
			case 3: { // 音乐开关
				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(false);
				// The box's id comes from the string's hash. Options are split on ";", so index 0
				// is "开启" and anything else counts as off.
				ChoiceBox musicChoice = new ChoiceBox(
						("ShiFouCunDang").hashCode());
				sceneManager.add(musicChoice);
				musicChoice.showQuestion("音乐开关", "开启;关闭");
				int choice = musicChoice.getSelected();
				sceneManager.removeById(musicChoice.id);
				MainMenuScreen.musicEnabled = choice == 0;
				if (choice == 0) {
					MainMenuScreen.musicStarted = 2;

					// Any current player is released before "start.mid" is loaded under the hash
					// of "main", so two players never stay alive together.
					if (MainMenuScreen.music != null) {
						MainMenuScreen.music.release();
						MainMenuScreen.music = null;
					}
					MainMenuScreen.music = GameData.loadMusic("main".hashCode(),
							"start.mid");
					MainMenuScreen.music.resume();
				} else {
					// 关闭音乐
					if (MainMenuScreen.music != null) {
						// The player is paused, released and nulled, so later checks of music !=
						// null treat it as off.
						MainMenuScreen.music.pause();
						MainMenuScreen.music.release();
						MainMenuScreen.music = null;
					}
				}
				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(true);
				break;
			}
			case 4: // 关于

				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(false);

				// Follows the same disable, show, remove, enable pattern as the help page.
				GameTipPage tipPage = new GameTipPage();
				tipPage.setListener(this);
				sceneManager.add(tipPage);

				// 先创建一个列表,然后添加内容
				Vector comments = new Vector();
				comments.addElement("星河游戏专业发行");
				comments.addElement("全国客服热线：");
				comments.addElement("010-55501234");
				comments.addElement("客户支持邮箱：");
				comments.addElement("support@publisher.example");
				tipPage.setLines(comments);

				sceneManager.removeById(tipPage.id);

				this.sceneManager
						.get(MainMenuScreen.screenId)
						.setEnabled(true);
				break;
			case 5: // 商城
				// Hands the MIDlet and this view to Session, together with the game name,
				// difficulty and version code from GameData. The menu stays in place.
				Session.launch(this.midlet, this,
						GameData.gameName, GameData.difficulty,
						GameData.versionCode, false);

				break;
			case 6: // 退出游戏
				this.stop();
				break;
			// Any other id drops the menu and enters the first map at once, with no intro and no
			// music change.
			default:
				// 删除主菜单
				sceneManager
						.removeById(MainMenuScreen.screenId);
				enterFirstScene();
				break;
			}
		}
	}

	/**
	 * Pages created in onEvent register this object as their listener. When one reports back and
	 * is the page stored under gameTipsId, it is removed here.
	 */
	public final void onMessage(Object source) {
		if (source.equals(this.sceneManager
				.get(GameTipPage.gameTipsId)))
			this.sceneManager
					.removeById(GameTipPage.gameTipsId);
	}
}
