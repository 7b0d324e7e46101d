/*
 * Runs the second sea map, where a vortex blocks the way at quest stage 19. load builds the vortex
 * sprite only at stage 19 while the whirlpool flag is unset, and onEnter adds it to the scene. In
 * onResult, results 2 and 4 offer to calm the vortex by applying paid item 6. Success sets the
 * flag, removes the sprite and moves the quest to 20. Result 0 leads back to 大海1, and result 2
 * leads on to 大海3 once the vortex is no longer blocking.
 */
package unnamed;

import java.util.Vector;


public final class SeaStageTwo extends GameScene {

	/**
	 * Stays null when load runs with the whirlpool already calmed or at another stage.
	 */
	private Sprite vortexSprite;
	
	public SeaStageTwo(com.easy.fairytaleII.main.GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}
	
	/**
	 * The vortex sprite is shown only while the quest is at stage 19. load creates it in that
	 * case, and it is removed once the vortex is calmed.
	 */
	public final void onEnter() {
		super.onEnter();
		switch (currentQuest.getValue()) {
		case 19:
			// The null check covers stage 19 with the flag already set, when load skipped creating
			// the sprite.
			if (vortexSprite != null) {
				scene.sprites.add(vortexSprite);
			}
			break;
		default:
			break;
		}
	}

	public final void load() {
		super.load();
		scene.loadMap(mapPath, "sea_2.map");
		scene.mapName = "大海2";
		gameState.setOnLand(false);
		monsterNames = new String[] { "怪物D", "怪物F" };
		switch (currentQuest.getValue()) {
		case 19:
			if (!gameState.isWhirlpoolCalmed()) {
				vortexSprite = new AnimatedSprite(this, loadSprite(
						"/skills/xuanWo.sprite", "/skills/xuanWo.png"));
				vortexSprite.setPosition(86, 380);
			}
			break;
		default:
			break;
		}
		LoadingScreen.loadFinished = true;
	}

	public final void onResult(final int result) {
		switch (result) {
		case 4:
			// When this does not hold, result 4 does nothing, unlike result 2, which then changes
			// the map.
			if (currentQuest.getValue() == 19 && !gameState.isWhirlpoolCalmed()) {
				scene.setEnabled(false);
				gameState.getMover().setPosition(scene.getBoxCenterX("JP", 4), scene.getBoxCenterY("JP", 4));
				showMessage("开启平息旋涡");
				ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
				scene.controller.add(choiceBox);
				choiceBox.showQuestion("平息旋涡", "确定;取消");
				int choice = choiceBox.getSelected();
				scene.controller.removeById(choiceBox.id);
				if (choice == 0) {
					// calming the vortex needs item 6 to be applied first
					PaidItem calmItem = PaidItem.forId(6);
					// A non-null result counts as success. A null result only shows a message, so
					// the flag stays unset and the prompt can be tried again.
					if (PayDialog.applyItem(calmItem, gameState, mainHost) != null) {
						gameState.setWhirlpoolCalmed(true);
						scene.sprites.remove(vortexSprite);
						Vector tips = new Vector();
						tips.addElement("旋涡已平息");
						tips.addElement("请注意保存进度");
						showTips(tips);
						// Stage 20 is the stage at which 大海3 plays its entry cutscene.
						currentQuest.setValue(20);
						currentQuest.label = "继续前进找寻老工匠";
						currentQuest.note = "小提示：前方可能有危险，注意保存进度";
					} else {
						showMessage("开启取消，请重试");
					}
				}
				scene.setEnabled(true);
			}
			break;
		case 0:
			entryPoint = 2;
			gameCanvas.loadScene("大海1", scene.controller);
			break;
		case 2:
			// Result 2 runs the same vortex prompt as result 4, but it also serves as the exit to
			// 大海3 when no vortex blocks the way.
			if (currentQuest.getValue() == 19 && !gameState.isWhirlpoolCalmed()) {
				scene.setEnabled(false);
				gameState.getMover().setPosition(scene.getBoxCenterX("JP", 2), scene.getBoxCenterY("JP", 2));
				showMessage("开启平息旋涡");
				ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
				scene.controller.add(choiceBox);
				choiceBox.showQuestion("平息旋涡", "确定;取消");
				int choice = choiceBox.getSelected();
				scene.controller.removeById(choiceBox.id);
				if (choice == 0) {
					// calming the vortex needs item 6 to be applied first
					PaidItem calmItem = PaidItem.forId(6);
					if (PayDialog.applyItem(calmItem, gameState, mainHost) != null) {
						gameState.setWhirlpoolCalmed(true);
						scene.sprites.remove(vortexSprite);
						Vector tips = new Vector();
						tips.addElement("旋涡已平息");
						tips.addElement("请注意保存进度");
						showTips(tips);
						currentQuest.setValue(20);
						currentQuest.label = "继续前进找寻老工匠";
						currentQuest.note = "小提示：前方可能有危险，注意保存进度";
					} else {
						showMessage("开启取消，请重试");
					}
				}
				scene.setEnabled(true);
			} else {
				// Passing to 大海3 happens at any stage other than 19, or at 19 once the whirlpool
				// is calmed.
				entryPoint = 0;
				gameCanvas.loadScene("大海3", scene.controller);
			}
			break;
		default:
			break;
		}
	}

}
