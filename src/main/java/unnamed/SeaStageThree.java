/*
 * Runs the third sea map and its scripted events, driven by the quest stage. load picks the map
 * and monsters and prepares the sprites for the current stage. It must run before onEnter and
 * onResult, since it is the only place that sets the stage-20 actors and the stage-30 blast
 * effects. At stage 20, onEnter plays a cutscene, a battle and a party join, then moves the quest
 * to 26. In onResult, the reef trigger moves stages below 30 to 27, turns 30 into 31 once the
 * blast is confirmed, and above 30 leads on to 大海4.
 */
package unnamed;

import java.util.Vector;


public final class SeaStageThree extends GameScene {

	/**
	 * Created in load at stage 20; onEnter disposes of it and nulls it once the new member has
	 * joined.
	 */
	private Mover mermaidSprite;
	/**
	 * Built from the player's mover in load; taken out of the scene before the battle starts.
	 */
	private Mover shipSprite;
	private Vector actorSprites;
	private Vector actorBoxes;
	/**
	 * The foe in the stage-20 battle; its sprite and this reference are cleared right after the
	 * fight, whatever the outcome.
	 */
	private WarUnit npcActor;
	/**
	 * Reef sprite, loaded for stages 20 through 30 and taken out of the scene when the blast is
	 * confirmed at stage 30.
	 */
	private Sprite jiaoShiSprite;
	/**
	 * Filled by load with four blast effects only when the stage is 30.
	 */
	private Vector skillSprites;
	
	public SeaStageThree(com.easy.fairytaleII.main.GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	public final void onEnter() {
		super.onEnter();
		// Only stage 20 has an entry script; every other stage just gets the base onEnter.
		switch (currentQuest.getValue()) {
		case 20:
			scene.setEnabled(false);
			showDialog(2, "小红帽", "雷亚斯，你看。", 5, false);
			scene.sprites.add(mermaidSprite);
			scene.sprites.add(shipSprite);
			setFocusUnit(mermaidSprite);
			// This walks both actors along the paths built in load. The vectors are dropped
			// afterwards because they are only used once.
			moveUnits(actorSprites, actorBoxes, null);
			actorSprites = null;
			actorBoxes = null;
			setFocusUnit(gameState.getMover());
			showDialog(1, "雷亚斯", "发生了什么事？！", 5, false);
			showDialog(4, "美人鱼", "……", 4, false);
			showDialog(-1, "诺比", "在下诺比，十分感谢两位帮我挡住了这个邪恶的人鱼。",
					stepCount, false);
			showDialog(1, "雷亚斯", "原来你就是诺比啊，请问，这人鱼什么地方得罪了你。", 5,
					false);
			showDialog(-1, "诺比", "她偷了我的东西……", stepCount, false);
			showDialog(4, "美人鱼", "你胡说！", 0, false);
			showDialog(1, "雷亚斯", "诺比先生，请你离开吧，这里不适合您。", 5, false);
			showDialog(-1, "诺比", "嗯！你说什么？", stepCount, false);
			showDialog(2, "小红帽", "雷亚斯的意思是让你滚啊，笨蛋！", 1, false);
			showDialog(-1, "诺比", "你们这是在找死！", stepCount, true);
			scene.sprites.remove(shipSprite);
			shipSprite = null;
			Vector monsters = new Vector();
			monsters.addElement(npcActor);
			// A null result means the battle was lost: the game-over screen is shown and the rest
			// of the script is skipped, so the quest stays at 20.
			Vector rewards = runEncounter(monsters);
			npcActor.setSprite(null);
			npcActor = null;
			if (rewards == null) {
				showGameOver();
				break;
			}
			gameState.stage = 1;
			// At stage 20 load loads the reef sprite but holds it back. It appears only here,
			// after the battle.
			scene.sprites.add(jiaoShiSprite);
			showTips(rewards);
			showMessage("【思念项链】需在商城中净化方可装备");
			PayDialog payDialog = new PayDialog(gameState, mainHost);
			sceneManager.add(payDialog);
			// await returns only after the dialog closes; the dialog is then removed by its id so
			// it does not stay in the scene manager.
			payDialog.await();
			sceneManager.removeById(payDialog.id);
			showDialog(2, "小红帽", "雷亚斯，那她怎么办？", 1, false);
			showDialog(1, "雷亚斯", "你还有什么事吗？", 5, false);
			showDialog(4, "美人鱼", "谢谢你救了我，能告诉我你叫什么名字吗？", 1,
					false);
			showDialog(1, "雷亚斯", "你叫我雷亚斯就可以了。", 5, false);
			showDialog(4, "美人鱼", "雷亚斯，雷亚斯，嘻嘻……。", 5, false);
			showDialog(1, "雷亚斯", "小红帽准备一下，我们还要去找人呢。", 5, false);
			showDialog(2, "小红帽", "是！船长。", 5, false);
			showDialog(4, "美人鱼", "你要找人？", 5, false);
			showDialog(1, "雷亚斯", "是啊，我们在找一个老工匠。", 5,
					false);
			showDialog(4, "美人鱼",
					"老工匠？对了，刚才我好像在南方的海面上见到一位老先生，不知道是不是你们要找的人。", 1,
					false);
			showDialog(1, "雷亚斯", "太好了，你能带我们去吗？ ", 1, false);
			showDialog(4, "美人鱼", "好的！", 1, true);
			currentQuest.label = "前往南方的海面上寻找老工匠。";
			releaseSprite();
			gameState.getParty()[1].setEnabled(true);
			// the new member joins two levels below the party level, at least level 1
			int joinLevel = gameState.getLevel() - 2 <= 0 ? 1 : gameState
					.getLevel() - 2;
			gameState.getParty()[1].levelUp(joinLevel);
			// Runs after levelUp, so the skills are applied to the member at joinLevel.
			GameState.applySkills(gameState.getParty()[1]);
			Gear halberd = (Gear) new Gear().findByName("钢戟");
			Gear lilySkirt = (Gear) new Gear().findByName("百合裙");
			Gear strawSandals = (Gear) new Gear().findByName("草鞋");
			Gear silverRing = (Gear) new Gear().findByName("银指环");
			gameState.getParty()[1].getItems()[0] = halberd;
			gameState.getParty()[1].getItems()[1] = lilySkirt;
			// The gear is placed by slot: slot 2 gets 银指环 and slot 3 gets 草鞋.
			gameState.getParty()[1].getItems()[2] = silverRing;
			gameState.getParty()[1].getItems()[3] = strawSandals;
			scene.sprites.remove(mermaidSprite);
			mermaidSprite.dispose();
			mermaidSprite = null;
			Vector joinTips = new Vector();
			joinTips.addElement("小美人鱼加入");
			joinTips.addElement("等级：" + joinLevel + "级");
			joinTips.addElement("获得初级装备一套");
			showTips(joinTips);
			showMessage("前往南方海面上找老工匠");
			// Stage 26 is not handled by the switch, so the cutscene does not replay on later
			// visits.
			currentQuest.setValue(26);
			scene.setEnabled(true);
			break;
		default:
			break;
		}
	}

	public final void onResult(final int result) {
		switch (result) {
		case 0:
			entryPoint = 2;
			gameCanvas.loadScene("大海2", scene.controller);
			break;
		case 1:
			// Any stage below 30 shows the reef dialogue and sets the stage to 27, even when it
			// was already 28 or 29. The hero is placed 10 pixels above the centre of JP box 1.
			if (currentQuest.getValue() < 30) {
				scene.setEnabled(false);
				Sprite hero = gameState.getMover();
				hero.setPosition(scene.getBoxCenterX("JP", 1), scene.getBoxCenterY("JP", 1) - 10);
				showDialog(1, "雷亚斯", "你确定是从这里走吗？", 5, false);
				showDialog(4, "美人鱼", "是啊，但是我之前经过的时候还没有礁石啊。", 5, false);
				showDialog(2, "小红帽", "我们去武器铺里买点炸药把礁石炸开不就行了。", 5, false);
				showDialog(1, "雷亚斯", "走，我们先回去。", 5, true);
				currentQuest.label = "寻找炸药炸开礁石。";
				currentQuest.note = "小提示：小镇上的可以买到炸药";
				currentQuest.setValue(27);
				showMessage("寻找炸药炸开礁石");
				scene.setEnabled(true);
				break;
			}
			if (currentQuest.getValue() == 30) {
				scene.setEnabled(false);
				Sprite hero = gameState.getMover();
				hero.setPosition(scene.getBoxCenterX("JP", 1), scene.getBoxCenterY("JP", 1) - 10);
				// The box is added to the controller and later removed by the same id, which is
				// derived from the string's hashCode.
				ChoiceBox choiceBox = new ChoiceBox(
						"ShiFouCunDang".hashCode());
				scene.controller.add(choiceBox);
				choiceBox.showQuestion("使用炸药？", "确定;取消");
				int choice = choiceBox.getSelected();
				scene.controller.removeById(choiceBox.id);
				// Index 0 is 确定 in "确定;取消". Cancelling leaves the stage at 30, so the prompt comes
				// back the next time this result fires.
				if (choice == 0) {
					// skillSprites is set only by load at stage 30, which is the only stage that
					// reaches this call.
					playEffectOnUnits(skillSprites, 4);
					scene.sprites.remove(jiaoShiSprite);
					skillSprites = null;
					showMessage("可以通行");
					currentQuest.setValue(31);
				}
				scene.setEnabled(true);
				break;
			}
			// This is reached only from stage 31 on, once the reef is gone.
			entryPoint = 0;
			gameCanvas.loadScene("大海4", scene.controller);
			break;
		default:
			break;
		}
	}

	public final void load() {
		super.load();
		scene.loadMap(mapPath, "sea_3.map");
		scene.mapName = "大海3";
		gameState.setOnLand(false);
		monsterNames = new String[] { "怪物D", "怪物C" };
		// Covers stages 20 to 30 inclusive. At 31 and above the reef is never loaded, so it stays
		// cleared.
		if (currentQuest.getValue() < 31 && currentQuest.getValue() >= 20) {
			jiaoShiSprite = loadSprite("/image/jiaoShi.sprite",
					"/image/jiaoShi.png");
			jiaoShiSprite.setPosition(scene.getBoxCenterX("EV", 1), scene.getBoxCenterY("EV", 1));
			if (currentQuest.getValue() != 20) {
				scene.sprites.add(jiaoShiSprite);
			}
		}
		switch (currentQuest.getValue()) {
		case 20:
			npcActor = new WarUnit(32, "诺比", gameState);
			mermaidSprite = new Mover(loadSprite("/master/meiRenYu.sprite",
					"/master/2_move.png"));
			mermaidSprite.setPosition(207, 186);
			mermaidSprite.setSequence(0);
			GameState.syncMover(mermaidSprite);
			// The ship mover is built from the player's mover.
			shipSprite = new Mover(gameState.getMover());
			shipSprite.setPosition(207, 237);
			shipSprite.setSequence(0);
			actorSprites = new Vector();
			actorSprites.addElement(mermaidSprite);
			actorSprites.addElement(shipSprite);
			actorBoxes = new Vector();
			scene.getBoxCenterX("JP", 0);
			scene.getBoxCenterY("JP", 0);
			// movement path for each actor, one row per waypoint
			actorBoxes.addElement(new int[][] {
					{ mermaidSprite.x, mermaidSprite.y, 6, 6, 0, 0 },
					{ mermaidSprite.x, 86, 5, 5, 0, 0 },
					{ 82, 82, 5, 5, 0, 0 } });
			actorBoxes.addElement(new int[][] { { shipSprite.x, shipSprite.y, 6, 6,
					0, 0 }, { shipSprite.x, 100, 5, 5, 0, 0 },
					{ 125, 90, 5, 5, 2, 0 } });
			loadSprite();
			break;
		case 30:
			// four copies of the blast effect, played when the reef is blown up
			Sprite effect = loadSprite("/skills/bieDong.sprite",
					"/skills/bieDong.png");
			// The effect and its three copies sit at offsets from (225, 350). For example, the
			// original ends up at (268, 418).
			skillSprites = new Vector();
			Sprite copy1 = effect.copy();
			Sprite copy2 = effect.copy();
			Sprite copy3 = effect.copy();
			effect.setPosition(225 + 43, 350 + 68);
			copy1.setPosition(225 + 37, 350 + 34);
			copy2.setPosition(225 + 87, 350 + 40);
			copy3.setPosition(225 + 93, 350 + 70);
			skillSprites.addElement(effect);
			skillSprites.addElement(copy1);
			skillSprites.addElement(copy2);
			skillSprites.addElement(copy3);
		// Case 30 falls through to default, which only breaks.
		default:
			break;
		}
		// Set only after all stage-specific sprites are loaded.
		LoadingScreen.loadFinished = true;
	}
}
