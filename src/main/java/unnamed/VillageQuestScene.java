/*
 * Builds the village map with its townsfolk and runs the village part of the story, with the main
 * quest's value picking every scripted branch. load places the sprites; onEnter then plays the
 * arrival cutscene when the value is 15 and reads villager, which only load assigns, so load must
 * run first. onTouch answers taps on the women, the villager and the soldier, and onResult handles
 * the numbered exits and shops. Each scripted sequence is wrapped in scene.setEnabled(false) and
 * setEnabled(true), so the script plays without map input, and quest values set here gate the
 * branches taken on later visits.
 */
package unnamed;

import com.easy.fairytaleII.main.GameScene;
import java.util.Vector;

public final class VillageQuestScene extends unnamed.GameScene {

	private Mover villager;
	private Sprite soldier;
	private Sprite drugsDealer;
	private Sprite hardwareDealer;
	private Sprite brightSprite;
	private Sprite woman;
	private Sprite womanLeft, womanRight;

	/**
	 * Keeps the canvas that every later loadScene call goes through.
	 */
	public VillageQuestScene(GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	public final void onEnter() {
		super.onEnter();
		// Only value 15 plays the arrival script; any other value enters the map with no script.
		switch (currentQuest.getValue()) {
			case 15:
				scene.setEnabled(false);
				// The hero steps 30 px right and the companion is placed 20 px right and 30 px
				// above that spot; a hero at (100,200) ends at (130,200) with the companion at
				// (150,170).
				gameState.getMover().setPosition(gameState.getMover().x + 30, gameState.getMover().y);	
				gameState.getParty()[0].getMover().setPosition(gameState.getMover().x + 20, gameState.getMover().y - 30);	
				// The companion is added to the scene's sprites so it shows during the script.
				scene.sprites.add(gameState.getParty()[0].getMover());
				spiritSprite.setSequence(3);
				teleportSprite(spiritSprite, gameState.getMover().x, gameState.getMover().y - 30, 1);
				showDialog(1, "雷亚斯", "到了，应该就是这，我们先去问问那位老工匠住哪吧。", 5, false);
				showDialog(2, "小红帽", "好吧。", 5, false);
				releaseSprite();
				moveMovableUnits();
				// The party walkers are cleared after the opening lines, so the hero walks to the
				// villager alone.
				gameState.clearParty();
				// Each row starts with a target x and y: the walk begins at the hero's current
				// spot and ends 25 px right of the villager, at the villager's height.
				moveAlongPath(
						gameState.getMover(),
						new int[][]{
							{gameState.getMover().x, gameState.getMover().y, 5, 5, 0, 0},
							{villager.x + 25, villager.y, 5, 5, 2, 0}
						});
				showDialog(1, "雷亚斯", "您好，你知道工匠先生住哪吗？", 5, false);
				showDialog(-1, "村民", "工匠？你说的是老爹吧，我当然知道，不过为什么要告诉你？", stepCount, false);
				showDialog(1, "雷亚斯", "我们有很重要的事来找他，请你告诉我们吧。", 5, false);
				showDialog(-1, "村民", "人只要饿了就会忘记一些事。如果你帮我采五个蜂房，我也许就想起来了。", stepCount, false);
				showDialog(-1, "村民", "去小镇南方的森林里就可以采到。", stepCount, true);
				// The honeycomb task needs one of each of five colours; collect.isComplete() is what
				// the villager checks later before giving the next lead.
				final QuestProgress collect = new QuestProgress();
				collect.itemNames = new String[]{"红蜂房", "紫蜂房", "黄蜂房", "蓝蜂房", "灰蜂房"};
				collect.requiredCounts = new int[]{1, 1, 1, 1, 1};
				collect.currentCounts = new int[]{0, 0, 0, 0, 0};
				collect.key = "采集蜂房";
				collect.label = "";
				collect.note = "小提示：小镇南方的森林里可以采到蜂房。采集完毕后拿给村民，便可知道老工匠的去处啦。";
				collect.setValue(1);
				gameState.getQuests().add(collect);
				// Value 16 is what later makes the villager give the reminder line and makes the
				// pier exit turn the hero back.
				currentQuest.setValue(16);
				Vector tips = new Vector();
				tips.addElement("进入南边森林");
				tips.addElement("采集五个蜂房");
				showTips(tips);
				currentQuest.label = "找到村民想要的东西，才能知道老工匠的下落。";
				currentQuest.note = "小提示：左右键查看支线任务。";
				scene.setEnabled(true);
				break;
			default:
				break;
		}
	}

	public final void load() {
		super.load();
		// The map is loaded before any sprite is placed on it.
		scene.loadMap(mapPath, "village.map");
		scene.mapName = "小镇";
		gameState.setOnLand(true);
		villager = new Mover(loadSprite("/npc/villager.sprite", "/npc/villager.png"));
		villager.setImage(GameData.shadowImage);
		villager.frame = 6;
		villager.setSequence(3);
		// This spot also sets where the hero stops in the arrival walk, at (135,240).
		villager.setPosition(110, 240);
		soldier = loadSprite("/npc/soldier.sprite", "/npc/soldier.png");
		soldier.setImage(GameData.shadowImage);
		soldier.frame = 6;
		soldier.setSequence(3);
		soldier.setPosition(19, 290);
		drugsDealer = loadSprite("/npc/drugs_people.sprite", "/npc/drugs_people.png");
		drugsDealer.frame = 2;
		drugsDealer.setSequence(1);
		drugsDealer.setPosition(336, 135);
		hardwareDealer = loadSprite("/npc/hardware_people.sprite", "/npc/hardware_people.png");
		hardwareDealer.frame = 2;
		hardwareDealer.setSequence(1);
		hardwareDealer.setPosition(240, 135);
		brightSprite = loadSprite("/combinmap/bright.sprite", "/combinmap/ld.png");
		brightSprite.frame = 2;
		brightSprite.setSequence(1);
		brightSprite.setPosition(360, 284);
		// The three gossiping women only exist before chapter 7; later, woman, womanLeft and
		// womanRight stay null and touched.equals never matches them.
		if (gameState.stage < 7) {
			woman = loadSprite("/npc/woman.sprite", "/npc/woman.png");
			woman.setImage(GameData.shadowImage);
			woman.frame = 6;
			// The two side women are built from the first woman's sprite and get their own shadow,
			// frame and sequence.
			womanLeft = new Sprite(woman);
			womanLeft.setImage(GameData.shadowImage);
			womanLeft.frame = 6;
			womanRight = new Sprite(woman);
			womanRight.setImage(GameData.shadowImage);
			womanRight.frame = 6;
			woman.setSequence(1);
			womanLeft.setSequence(0);
			womanRight.setSequence(0);
			woman.setPosition(301, 260);
			// The side women stand 15 px to each side and 30 px below the middle one, at (286,290)
			// and (316,290).
			womanLeft.setPosition(woman.x - 15, woman.y + 30);
			womanRight.setPosition(woman.x + 15, woman.y + 30);
			scene.sprites.add(woman);
			scene.sprites.add(womanLeft);
			scene.sprites.add(womanRight);
		}
		scene.sprites.add(villager);
		scene.sprites.add(soldier);
		scene.sprites.add(drugsDealer);
		scene.sprites.add(hardwareDealer);
		scene.sprites.add(brightSprite);
		// On stage 15 the party walkers are made and the party faces set before the cutscene
		// runs from onEnter.
		switch (currentQuest.getValue()) {
			case 15:
				// The party must be created before getParty()[0] is read on the next line.
				gameState.createParty();
				gameState.getParty()[0].getMover().setSequence(1);
				gameState.getMover().setSequence(0);
				loadSprite();
				break;
			default:
				break;
		}
		// Tells the loading screen the scene is ready.
		LoadingScreen.loadFinished = true;
	}

	public final void onTouch(SceneObject touched) {
		super.onTouch(touched);
		if (touched.equals(woman)) {
			scene.setEnabled(false);
			showDialog(-1, "妇女", "哎，真可怜啊！法拉家的小孩真可怜。", stepCount, true);
			// After the talk each woman goes back to the sequence she was given in load.
			woman.setSequence(1);
			scene.setEnabled(true);
			return;
		}
		if (touched.equals(womanLeft)) {
			scene.setEnabled(false);
			showDialog(-1, "妇女", "谁说不是啊，法拉和诺比一起出海，结果就只有诺比一个人回来，会不会……。", stepCount, true);
			womanLeft.setSequence(0);
			scene.setEnabled(true);
			return;
		}
		if (touched.equals(womanRight)) {
			scene.setEnabled(false);
			showDialog(-1, "妇女", "别说了，如果传到诺比那恶棍的耳朵里就惨了。", stepCount, true);
			womanRight.setSequence(0);
			scene.setEnabled(true);
			return;
		}
		if (touched.equals(villager)) {
			scene.setEnabled(false);
			// The honeycomb task is looked up by its title, so the string must match collect.key
			// set in onEnter.
			final QuestProgress collect = (QuestProgress) gameState.getQuests().getByKey("采集蜂房");
			// A null result means the honeycomb task is not in the list, either before it was
			// handed out or after it was turned in.
			if (collect != null) {
				if (collect.isComplete()) {
					// The task is removed and links cleared before the reply, so a later tap finds
					// no task and takes the honey line.
					gameState.getQuests().remove(collect);
					gameState.getQuests().clearLinks(1);
					showDialog(-1, "村民", "你们可真够慢的，老工匠他刚去了小镇东边的码头，你们去那看看吧。", stepCount, true);
					currentQuest.label = "老工匠去码头了，快点找他修补魔镜吧！";
					currentQuest.note = "小提示：码头在小镇的东边。";
					currentQuest.setValue(17);
					showMessage("老工匠去了码头");
				} else {
					// With the task unfinished, only value 16 gets the reminder; any other value
					// gets small talk.
					if (currentQuest.getValue() == 16) {
						showDialog(-1, "村民", "怎么，还没收集到蜂房？你可要快点哦，不想知道老工匠在哪里吗？", stepCount, true);
					} else {
						showDialog(-1, "村民", "天气真不错啊！", stepCount, true);
					}
				}
			} else {
				showDialog(-1, "村民", "哈哈~蜂蜜真是甜美啊!", stepCount, true);
			}
			villager.setSequence(3);
			scene.setEnabled(true);
			return;
		}
		if (touched.equals(soldier)) {
			scene.setEnabled(false);
			String options;
			// Value 71 adds two hero lines and offers palace and cave; 72 to 88 offers both with a
			// question; any other value offers the palace only, so 80 shows three options and 89
			// shows two.
			if (currentQuest.getValue() == 71) {
				showDialog(1, "雷亚斯", "按这个地图把我们送过去。", 5, false);
				showDialog(-1, "卫兵", "是，阁下。", stepCount, true);
				options = "皇宫;恶龙洞;再等等";
			} else if (currentQuest.getValue() > 71 && currentQuest.getValue() < 89) {
				showDialog(-1, "卫兵", "阁下，您要去何处？", stepCount, true);
				options = "皇宫;恶龙洞;再等等";
			} else {
				showDialog(-1, "卫兵", "阁下，您是要回皇宫吗？", stepCount, true);
				options = "皇宫;再等等";
			}
			// The answer is read right after showQuestion, and the box is taken off the controller
			// before any scene is loaded.
			ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
			scene.controller.add(choiceBox);
			choiceBox.showQuestion("选择地点", options);
			int selected = choiceBox.getSelected();
			scene.controller.removeById(choiceBox.id);
			// Index 1 leads to the cave only inside 71 to 88; with the two-option list it is the
			// wait choice, and the range test fails, so nothing loads.
			if (selected == 0) {
				entryPoint = 0;
				gameCanvas.loadScene("皇宫", scene.controller);
			} else if (selected==1&&currentQuest.getValue()>=71&&currentQuest.getValue()<89) {
				// Only the first trip from value 71 moves the quest on to 73; later trips leave it
				// as it is.
				if(currentQuest.getValue()==71){
					currentQuest.setValue(73);
				}
				entryPoint = 1;
				gameCanvas.loadScene("山洞", scene.controller);
			}
			soldier.setSequence(3);
			scene.setEnabled(true);
			return;
		}
	}

	/**
	 * Codes 0, 1, 3, 6 and 7 are handled; any other result does nothing.
	 */
	public final void onResult(int result) {
		switch (result) {
			case 0://去民居
				entryPoint = 0;
				gameCanvas.loadScene("民居1", scene.controller);
				break;
			case 3://去码头
				// While the value is 16 the pier is closed: the hero is put back at the centre of
				// box JP 3 and told what to do, with a hand-in line if the honeycombs are
				// complete.
				if (currentQuest.getValue() == 16) {
					gameState.getMover().setPosition(scene.getBoxCenterX("JP", 3), scene.getBoxCenterY("JP", 3));
					scene.setEnabled(false);
					final QuestProgress collect = (QuestProgress) gameState.getQuests().getByKey("采集蜂房");
					if (collect != null&&collect.isComplete()) {
						showDialog(1, "雷亚斯", "还是先把找到的蜂房交给村民再说吧。", 5, false);
					} else {
						showDialog(1, "雷亚斯", "还是先办正事吧，去小镇的南方找蜂房。", 5, false);
					}
					scene.setEnabled(true);
					break;
				}
				entryPoint = 2;
				gameCanvas.loadScene("码头", scene.controller);
				break;
			case 1://去森林
				entryPoint = 0;
				gameCanvas.loadScene("森林1", scene.controller);
				break;
			case 7://去药店
				scene.setEnabled(false);
				gameState.getMover().setSequence(0);
				gameState.getMover().setFrame(0);
				// The hero is placed at the centre of box EV 5, reset to sequence 0 and frame 0,
				// before the shopkeeper speaks.
				gameState.getMover().setPosition(scene.getBoxCenterX("EV", 5), scene.getBoxCenterY("EV", 5));
				showDialog(-1, "药店老板", "你需要点什么随便挑。", stepCount, true);
				// Shop flow: start the menu loader asynchronously, show loading, add the page,
				// then wait for the menu to finish before removing its layer. Resources are cleared
				// after the shop closes.
				sceneManager.add(GameData.loadingScreen);
				final TitleMenu drugsMenu = new TitleMenu(false);
				new AsyncRunner(drugsMenu);
				GameData.loadingScreen.await();
				sceneManager.add(drugsMenu);
				// The loading layer is taken off only after the menu has been added.
				sceneManager.removeAt(LoadingScreen.loadingId);
				drugsMenu.addPage(new ShopDrugsPage(drugsMenu, gameState, true));
				drugsMenu.await();
				sceneManager.removeById(drugsMenu.id);
				GameData.resources.release();
				scene.setEnabled(true);
				break;
			case 6://去装备店
				scene.setEnabled(false);
				gameState.getMover().setSequence(0);
				gameState.getMover().setFrame(0);
				gameState.getMover().setPosition(scene.getBoxCenterX("EV", 4), scene.getBoxCenterY("EV", 4));
				// At value 27 the explosives talk is offered; picking cancel falls past the
				// value-29 check and opens the normal shop.
				if (currentQuest.getValue() == 27) {// 任务
					ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
					scene.controller.add(choiceBox);
					choiceBox.showQuestion("寻找炸药", "确定;取消");
					int selected = choiceBox.getSelected();
					scene.controller.removeById(choiceBox.id);
					if (selected == 0) {
						showDialog(1, "雷亚斯", "您好，我们想买一些炸药。", 5, false);
						showDialog(-1, "装备老板", "炸药？你们来的可真不是时候。", stepCount, false);
						showDialog(1, "雷亚斯", "？？", 2, false);
						showDialog(-1, "装备老板", "我们这刚好有一种材料用完了，暂时没有办法制造炸药。", stepCount, false);
						showDialog(1, "雷亚斯", "请问是哪一种材料，我们帮你去找。", 5, false);
						showDialog(-1, "装备老板", "蜂蜡。", stepCount, false);
						showDialog(1, "雷亚斯", "什么地方能找到蜂蜡？", 5, false);
						showDialog(-1, "装备老板", "在小镇南方森林里出没的蜜蜂身上就能找到。", stepCount, false);
						showDialog(1, "雷亚斯", "您需要多少？", 5, false);
						showDialog(-1, "装备老板", "只要你找到十个，炸药的事我就帮你解决。", stepCount, true);
						final QuestProgress beeswax = new QuestProgress();
						beeswax.itemNames = new String[]{"蜂蜡"};
						beeswax.requiredCounts = new int[]{10};
						beeswax.currentCounts = new int[]{0};
						beeswax.key = "采集蜂蜡";
						beeswax.label = "";
						beeswax.note = "小提示：小镇南方的森林里与蜜蜂战斗就有机会得到。";
						beeswax.setValue(1);
						gameState.getQuests().add(beeswax);
						currentQuest.setValue(28);
						showMessage("去南方森林中从蜜蜂身上收集十个蜂蜡");
						currentQuest.label = "帮助装备店老板采集蜂蜡，就可以制成炸药。";
						currentQuest.note = "小提示：左右键可以查看任务完成状态。";
						hardwareDealer.setSequence(1);
						scene.setEnabled(true);
						return;
					}
				}
				// Value 29 runs the beeswax hand-in and moves the quest to 30 without opening the
				// shop.
				if (currentQuest.getValue() == 29) {// 任务
					gameState.getQuests().clearLinks(1);
					showDialog(1, "雷亚斯", "你要的蜂蜡我已经找齐了。", 5, false);
					showDialog(-1, "装备老板", "太好了，请等一会儿。", stepCount, false);
					// The dealer switches to sequence 0 for the wait message and back to 1
					// afterwards.
					hardwareDealer.setSequence(0);
					showMessage("过了一小会");
					hardwareDealer.setSequence(1);
					showDialog(-1, "装备老板", "终于做好了，给。", stepCount, true);
					showMessage("得到炸药");
					currentQuest.label = "得到炸药。";
					currentQuest.note = "小提示：炸碎礁石，前往海的最深处找老工匠。";
					showMessage("前往深海找老工匠");
					currentQuest.setValue(30);
					scene.setEnabled(true);
					return;
				}
				showDialog(-1, "装备老板", "我这里的装备可是最好的！", stepCount, true);
				sceneManager.add(GameData.loadingScreen);
				final TitleMenu hardwareMenu = new TitleMenu(false);
				new AsyncRunner(hardwareMenu);
				GameData.loadingScreen.await();
				sceneManager.add(hardwareMenu);
				sceneManager.removeAt(LoadingScreen.loadingId);
				// Three pages are always shown, made with arguments 10, 12 and 18.
				HardwareShopPage page1 = new HardwareShopPage(hardwareMenu, gameState, 10);
				HardwareShopPage page2 = new HardwareShopPage(hardwareMenu, gameState, 12);
				HardwareShopPage page3 = new HardwareShopPage(hardwareMenu, gameState, 18);
				hardwareMenu.addPage(page1);
				hardwareMenu.addPage(page2);
				hardwareMenu.addPage(page3);
				// A fourth page, made with 14, is added once the value passes 20; at 21 the menu
				// has four pages, at 20 it has three.
				if (currentQuest.getValue() > 20) {
					HardwareShopPage page4 = new HardwareShopPage(hardwareMenu, gameState, 14);
					hardwareMenu.addPage(page4);
				}
				hardwareMenu.await();
				sceneManager.removeById(hardwareMenu.id);
				// Shop resources are released only after the menu layer is removed.
				GameData.resources.release();
				scene.setEnabled(true);
				break;
		}
	}
}
