/*
 * Loads the forest_2 map and, while the quest keyed "采集蜂房" is in the quest list, places a hive
 * copy at each of three fixed spots whose quest count is still zero. Touching a hive removes it
 * from the scene and passes its slot number (2, 3 or 4) to gatherAt. onResult handles the two
 * exits: result 2 leads to "仙女森林" only once attack reaches 67, and result 3 goes back to "森林1".
 */
package unnamed;


public final class ForestTwoScene extends GameScene {
	private Sprite hiveSprite;
	private Sprite hive2Sprite;
	private Sprite hive3Sprite;
	private Sprite hive4Sprite;

	public ForestTwoScene(com.easy.fairytaleII.main.GameScene gameScene) {
		super();
		this.gameCanvas = gameScene;
	}

	public final void onEnter() {
		super.onEnter();
	}

	public final void load() {
		super.load();
		scene.loadMap(mapPath, "forest_2.map");
		scene.mapName = "森林2";
		gameState.setOnLand(true);
		monsterNames = new String[] { "怪物B", "怪物E" };

		// The hive sprites only appear while the quest is in the quest list; otherwise hive2Sprite
		// to hive4Sprite stay null and no touch can match them.
		if (gameState.getQuests().getByKey("采集蜂房") != null) {
			hiveSprite = loadSprite("/image/ff.sprite", "/image/ff.png");

			QuestProgress hiveQuest = (QuestProgress) gameState.getQuests().getByKey(
					"采集蜂房");
			// A zero count adds the hive; any other count leaves it out and its field stays null,
			// so each slot of currentCounts (2, 3, 4) controls one fixed position.
			if (hiveQuest.currentCounts[2] == 0) {
				// hiveSprite itself is never added to scene.sprites; it only serves as the
				// template for the three copies.
				hive2Sprite = hiveSprite.copy();
				hive2Sprite.frame = 6;
				hive2Sprite.setPosition(174, 310);
				scene.sprites.add(hive2Sprite);
			}

			if (hiveQuest.currentCounts[3] == 0) {
				hive3Sprite = hiveSprite.copy();
				hive3Sprite.frame = 6;
				hive3Sprite.setPosition(335, 198);
				scene.sprites.add(hive3Sprite);
			}

			if (hiveQuest.currentCounts[4] == 0) {
				hive4Sprite = hiveSprite.copy();
				hive4Sprite.frame = 6;
				hive4Sprite.setPosition(61, 52);
				scene.sprites.add(hive4Sprite);
			}
		}
		
		// Set last, once every sprite for this map has been added.
		LoadingScreen.loadFinished = true;
	}

	/**
	 * Touching any other sprite would gather index 0, but here only the hives are touchable (frame 6).
	 */
	public final void onTouch(SceneObject touched) {
		// Scene input is off while the hive is removed and gathered, and is turned back on
		// afterwards.
		scene.setEnabled(false);
		int collectIndex = 0;

		if (touched.equals(hive2Sprite)) {
			collectIndex = 2;
			scene.sprites.remove(hive2Sprite);
		} else if (touched.equals(hive3Sprite)) {
			collectIndex = 3;
			scene.sprites.remove(hive3Sprite);
		} else if (touched.equals(hive4Sprite)) {
			collectIndex = 4;
			scene.sprites.remove(hive4Sprite);
		}

		// For example, touching hive3Sprite sets collectIndex to 3, removes that sprite and calls
		// gatherAt(3).
		gatherAt(collectIndex);
		scene.setEnabled(true);
	}

	public final void onResult(int result) {
		switch (result) {
		case 2:
			// With attack below 67, the mover is put back at the center of box "JP" 2 with
			// sequence 0 and a dialog is shown, so the player stays in this scene.
			if (gameState.getAttack() < 67) {
				scene.setEnabled(false);
				gameState.getMover().setPosition(scene.getBoxCenterX("JP", 2),
						scene.getBoxCenterY("JP", 2));
				gameState.getMover().setSequence(0);

				showDialog(1, "雷亚斯",
						"还是不要过去了。", 5, true);

				scene.setEnabled(true);
			} else {
				entryPoint = 3;
				gameCanvas.loadScene("仙女森林", scene.controller);
			}
			break;

		case 3:
			// Each exit sets entryPoint before calling loadScene.
			entryPoint = 2;
			gameCanvas.loadScene("森林1", scene.controller);
			break;
		}
	}
}
