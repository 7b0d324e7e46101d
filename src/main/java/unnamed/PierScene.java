/*
 * Runs the pier map, whose cast and cutscenes depend on the current quest value. load places the
 * boatman, adds a docked boat from quest 18 on when the player arrives on land through entry point
 * 2 or -1, and for quests 14 and 17 prepares the extra sprites their cutscenes use. onEnter plays
 * the quest 14 scene and then leaves for the town, and touching the boatman at quest 17 plays the
 * scene that hands over and boards the boat. onResult handles map exits and stepping between land
 * and water. The boatSprite field is shared by load, onResult and onTouch, so the quest 17 boat
 * built in load must exist before onTouch adds it.
 */
package unnamed;


public final class PierScene extends GameScene {

	/**
	 * Built only by load at quest 14; onEnter uses it for the same quest.
	 */
	private Mover craftsmanSprite;

	private Sprite companionSprite;

	private Sprite boatmanSprite;

	/**
	 * Docked boat: set by load, replaced by onResult event 4, and cleared once the player boards
	 * in the quest 17 scene.
	 */
	private Mover boatSprite;

	public PierScene(com.easy.fairytaleII.main.GameScene canvas) {
		super();
		gameCanvas = canvas;
	}

	public final void onEnter() {
		super.onEnter();
		switch (currentQuest.getValue()) {
		case 14:
			// Cutscene: the old craftsman borrows a boat from the boatman.
			scene.sprites.remove(gameState.getMover());
			setFocusUnit(craftsmanSprite);
			scene.sprites.add(boatmanSprite);
			scene.sprites.add(companionSprite);
			scene.sprites.add(craftsmanSprite);
			scene.setEnabled(false);
			spiritSprite.setSequence(0);
			// The spirit sprite marks the current speaker by sitting 30 px above them, first with
			// sequence 0 over the boatman, later with sequence 3 over the craftsman.
			teleportSprite(spiritSprite, boatmanSprite.x,
					boatmanSprite.y - 30, 1);
			this
					.showDialog(-1, "船夫", "哟，您老今天怎么来了？", stepCount,
							false);
			this.showDialog(-1, "老工匠", "这不是打算带我儿子去海上钓"
					+ "钓鱼，来找你借只船。", stepCount, false);
			this.showDialog(-1, "船夫", "正好，刚修好一张，您老"
					+ "拿去用吧。", stepCount, false);
			spiritSprite.setSequence(3);
			teleportSprite(spiritSprite, craftsmanSprite.x,
					craftsmanSprite.y - 30, 1);
			this.showDialog(-1, "老工匠", "怎么，船都坏了吗？", stepCount, false);
			this.showDialog(-1, "船夫", "还不是诺比那个该死的"
					+ "混蛋，说是为了去抓美人鱼，把我的船"
					+ "全拆了。", stepCount, false);
			this.showDialog(-1, "老工匠", "哼，这个该死的家伙。", stepCount,
					true);
			// The quest moves to 15 before the town loads with entry point 2, so onEnter will not
			// replay this scene.
			currentQuest.setValue(15);
			releaseSprite();
			entryPoint = 2;
			gameCanvas.loadScene("小镇", scene.controller);
			scene.setEnabled(true);
			break;
		}
	}

	public final void load() {
		super.load();
		scene.loadMap(mapPath, "pier.map");
		scene.mapName = "码头";
		this.boatmanSprite = this.loadSprite("/npc/shiper.sprite",
				"/npc/shiper.png");
		this.boatmanSprite.setImage(GameData.shadowImage);
		this.boatmanSprite.frame = 6;
		this.boatmanSprite.setSequence(3);
		this.boatmanSprite.setPosition(80, 198);
		scene.sprites.add(this.boatmanSprite);
		// From quest 18 the docked boat is shown only when the player is on land and arrived
		// through entry point 2 or -1.
		if (currentQuest.getValue() >= 18
				&& (entryPoint == 2 || entryPoint == -1) && gameState.isOnLand()) {

			boatSprite = new Mover(loadSprite("/master/boat.sprite",
					"/master/boat.png"));
			boatSprite.setSequence(3);
			boatSprite.setPosition(scene.getBoxCenterX("EV", 4), scene.getBoxCenterY(
					"EV", 4));
			scene.sprites.add(boatSprite);
		}
		switch (currentQuest.getValue()) {
		case 14:
			this.craftsmanSprite = new Mover(this.loadSprite(
					"/npc/grand.sprite", "/npc/grand.png"));
			this.craftsmanSprite.setImage(GameData.shadowImage);
			this.companionSprite = this.loadSprite("/npc/pinocchio.sprite",
					"/npc/pinocchio.png");
			this.companionSprite.setImage(GameData.shadowImage);
			this.boatmanSprite.setSequence(2);
			this.craftsmanSprite.setSequence(3);
			this.companionSprite.setSequence(3);
			this.boatmanSprite.setPosition(115, 117);
			// Example: with the boatman moved to (115,117), the craftsman stands at (85,117) and
			// the companion at (75,137).
			this.craftsmanSprite.setPosition(boatmanSprite.x - 30,
					boatmanSprite.y);
			this.companionSprite.setPosition(boatmanSprite.x - 40,
					boatmanSprite.y + 20);
			loadSprite();
			break;

		case 17:
			gameState.createParty();
			loadSprite();
			// Built but not yet added to the scene; the quest 17 boatman scene adds it when the
			// boat is handed over.
			boatSprite = new Mover(loadSprite("/master/boat.sprite",
					"/master/boat.png"));
			boatSprite.setSequence(3);
			boatSprite.setPosition(scene.getBoxCenterX("EV", 4), scene.getBoxCenterY(
					"EV", 4));
			break;
		}
		// Raised only after every quest-specific sprite has been set up.
		LoadingScreen.loadFinished = true;
	}

	/**
	 * Handles numbered map events: 1 and 2 load the maps 大海1 and 小镇 with their entry points, 4
	 * lands the player and 5 launches the boat or refuses to.
	 */
	public final void onResult(int id) {
		switch (id) {
		case 1:
			entryPoint = 0;
			gameCanvas.loadScene("大海1", scene.controller);
			break;

		case 2:
			entryPoint = 3;
			gameCanvas.loadScene("小镇", scene.controller);
			break;

		case 4:
			scene.setEnabled(false);
			// A new Mover built from the player's mover becomes the docked boat at event box 4,
			// while the player is put ashore at (180,114) with sequence 2.
			boatSprite = new Mover(gameState.getMover());
			boatSprite.setSequence(3);
			boatSprite.setPosition(scene.getBoxCenterX("EV", 4), scene.getBoxCenterY(
					"EV", 4));
			scene.sprites.add(boatSprite);
			scene.sprites.remove(gameState.getMover());
			gameState.setOnLand(true);
			setFocusUnit(gameState.getMover());
			gameState.getMover().setSequence(2);
			gameState.getMover().setPosition(180, 114);
			scene.sprites.add(gameState.getMover());
			scene.setEnabled(true);
			break;

		case 5:
			scene.setEnabled(false);

			// Below quest 18 there is no boat, so the player is held at y 114 and told so; from 18
			// on, the docked boat is removed and the player becomes the boat on water at
			// (180,180).
			if (currentQuest.getValue() < 18) {
				gameState.getMover().setFrame(0);
				gameState.getMover().setPosition(gameState.getMover().x, 114);
				this.showDialog(1, "雷亚斯", "现在没船，还不能出海啊。", 5,
						true);
				scene.setEnabled(true);
				return;
			} else {
				scene.sprites.remove(gameState.getMover());
				gameState.setOnLand(false);
				this.setFocusUnit(gameState.getMover());
				scene.sprites.remove(boatSprite);
				gameState.getMover().setPosition(180, 180);
				gameState.getMover().setSequence(1);
				scene.sprites.add(gameState.getMover());
				scene.setEnabled(true);
				return;
			}

		}
	}

	/**
	 * Only a touch on the boatman matters here; input stays disabled through the whole exchange
	 * and is re-enabled at the end.
	 */
	public final void onTouch(SceneObject sprite) {
		super.onTouch(sprite);
		if (sprite.equals(boatmanSprite)) {
			scene.setEnabled(false);
			switch (currentQuest.getValue()) {
			case 17:
				// Cutscene: the boatman lends the party his boat.
				int x = 0;
				int y = 0;
				int dir = 0;

				// The first party member starts on the player's spot and walks 30 px aside.
				// Sequences 0 and 1 send it left, 2 and 3 send it up, and any other leaves the
				// target at (0,0) with dir 0. Example: a player at (100,150) with sequence 2 gives
				// target (100,120) and dir 2.
				gameState.getParty()[0].getMover().setPosition(
						gameState.getMover().x, gameState.getMover().y);
				switch (gameState.getMover().getSequence()) {
				case 0:
					x = gameState.getMover().x - 30;
					y = gameState.getMover().y;
					dir = 0;
					break;

				case 1:
					x = gameState.getMover().x - 30;
					y = gameState.getMover().y;
					dir = 1;
					break;

				case 2:
					x = gameState.getMover().x;
					y = gameState.getMover().y - 30;
					dir = 2;
					break;

				case 3:
					x = gameState.getMover().x;
					y = gameState.getMover().y - 30;
					dir = 3;
					break;
				}
				scene.sprites.add(gameState.getParty()[0].getMover());
				this.moveAlongPath(gameState.getParty()[0].getMover(),
						new int[][] {
								{ gameState.getMover().x,
										gameState.getMover().y, 3, 3, 0, 0 },
								{ x, y, 3, 3, dir, 0 } });
				spiritSprite.setSequence(0);
				teleportSprite(spiritSprite, boatmanSprite.x,
						boatmanSprite.y - 30, 1);
				this.showDialog(-1, "船夫", "有什么事吗？", stepCount, false);
				this
						.showDialog(1, "雷亚斯", "您好，请问镇上的工匠先生"
								+ "是不是出海了？", 5, false);
				this.showDialog(-1, "船夫", "是啊，刚刚才走。", stepCount, false);
				this.showDialog(1, "雷亚斯", "……", 2, false);
				// The two turn toward each other for the companion's line and then both take
				// sequence dir again.
				switch (dir) {
				case 2:
				case 3:
					gameState.getMover().setSequence(0);
					gameState.getParty()[0].getMover().setSequence(1);
					break;
				default:
					gameState.getMover().setSequence(2);
					gameState.getParty()[0].getMover().setSequence(3);
					break;
				}
				this.showDialog(2, "小红帽", "雷亚斯，我们现在就出发，说不定能追上呢。",
						2, false);
				gameState.getMover().setSequence(dir);
				gameState.getParty()[0].getMover().setSequence(dir);
				showDialog(1, "雷亚斯", "请问一下，您这还有船吗？"
						+ "我们也想出海一趟。", 5, false);
				this.showDialog(-1, "船夫", "船？哎，如果不是诺比那个混蛋拆了我的船，"
						+ "我还可以借你们一张，现在我也要出海，"
						+ "让给了你们我怎么办？", stepCount, false);
				this.showDialog(2, "小红帽", "我们有很重要的事情，一定"
						+ "要找到工匠先生，求求你！", 3, false);
				this.showDialog(-1, "船夫", "哎，好吧，看你们这么着急"
						+ "先借你们。", stepCount, false);
				this.showMessage("得到小船");
				// The boat appears here, so it must already have been built by load at quest 17.
				scene.sprites.add(boatSprite);
				this.showDialog(1, "雷亚斯", "谢谢您！", 5, false);
				this.showDialog(2, "小红帽", "对了，你说的那个诺比是什么人，他为"
						+ "什么要拆你的船？", 2, false);
				this.showDialog(-1, "船夫", "诺比是这里最可恶的流氓、混蛋，他无恶不作，拆了"
						+ "我的船去造了一张更大的说是要去抓捕人鱼。哎…"
						+ "…", stepCount, false);
				this.showDialog(2, "小红帽", "人鱼？真的有人鱼吗？", 3, false);
				this.showDialog(-1, "船夫", "当然有，他们就生活在这广阔"
						+ "的大海之中，常常有出海捕鱼的人见过他们呢。",
						stepCount, false);
				this.showDialog(1, "雷亚斯", "既然那个诺比这么坏，难道就"
						+ "没有人惩罚他吗？", 2, false);
				this.showDialog(-1, "船夫", "他心狠手辣……，听说法拉就是被"
						+ "诺比给害了，但是谁也没有证据啊。", stepCount,
						false);
				this.showDialog(1, "雷亚斯", "千万可别碰上他。", 5, true);
				// The party is cleared and the quest set to 18 before the player walks by way of
				// (64,115) to the boat.
				moveMovableUnits();
				gameState.clearParty();
				boatmanSprite.setSequence(3);
				currentQuest.setValue(18);

				this.moveAlongPath(gameState.getMover(),
						new int[][] {
								{ gameState.getMover().x,
										gameState.getMover().y, 6, 6, 2, 0 },
								{ 64, 115, 6, 6, 0, 1 },
								{ boatSprite.x, boatSprite.y, 6, 6, 3, 1 } });
				// Boarding removes both the walking player and the docked boat; the player is
				// re-added as the boat on water at (180,180).
				scene.sprites.remove(gameState.getMover());
				scene.sprites.remove(boatSprite);

				boatSprite.dispose();
				// Cleared after boarding; the docked boat is rebuilt by load on later visits.
				boatSprite = null;
				this.setFocusUnit(gameState.getMover());
				gameState.setOnLand(false);
				gameState.getMover().setPosition(180, 180);
				gameState.getMover().setSequence(1);
				scene.sprites.add(gameState.getMover());
				showMessage("登上小船");
				// The quest goes straight on to 19 with a new label and hint, so later touches get
				// only the default boatman line.
				currentQuest.setValue(19);
				currentQuest.label = "前往大海深处找寻老工匠";
				currentQuest.note = "小提示：前方有危险的漩涡，只要开启功能就可以将其平息";
				break;

			default:
				this.showDialog(-1, "船夫", "有什么事吗？", stepCount, true);
				boatmanSprite.setSequence(3);
			}
			scene.setEnabled(true);
		}
	}
}
