/*
 * Scripts the undersea city map. load() builds the map and places the king, craftsman and party
 * sprites for the current quest value. onEnter() then plays the cutscene for that value, while
 * onResult(), onTouch() and onPause() react to exit boxes, talking to the king and free movement.
 * Every branch is chosen by currentQuest's value, and the scripted branches move it forward, for
 * example 52 to 55, 63 to 64 to 65 to 66, 78 to 80 to 81, and 86 to 87. The fishKing field is set
 * in load() and read by onEnter, onTouch, onPause and startRitual, so load() has to run first.
 */
package unnamed;

import java.util.Vector;

// 游戏剧情
public final class FishKingStory extends GameScene{
	
	/**
	 * The king's sprite. load() creates it for quest 52 and for every value above 52, and the
	 * other methods place party members relative to its x and y.
	 */
	private Sprite fishKing;
	private Sprite lysSprite;
	/**
	 * Loaded only for quests 78 and 86, and added to the sprite list only by the cutscene that
	 * shows it.
	 */
	private Sprite craftsman;// 雷亚斯请求帮助的老工匠

	/**
	 * Keeps the canvas that every loadScene() call in this class uses to switch maps.
	 */
	public FishKingStory(com.easy.fairytaleII.main.GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Only quests 52, 63, 64 and 86 have an entry cutscene; any other value just runs the
		// parent's onEnter.
		switch(currentQuest.getValue()){
		case 52:
			// The player mover is taken off the sprite list so that only party member 1 and the
			// king are on stage. After the text transition, the player and party member 0 are
			// re-added below the king: with the king at (112,142) they land at (107,182) and
			// (127,182).
			scene.setEnabled(false);
			scene.sprites.remove(gameState.getMover());
			setFocusUnit(gameState.getParty()[1].getMover());
			scene.sprites.add(gameState.getParty()[1].getMover());
			scene.sprites.add(fishKing);//fishking
			showDialog(4, "美人鱼", "父亲，您是不是抓了三个人？", 4, false);
			showDialog(-1, "人鱼皇", "是啊，怎么了？", stepCount, false);
			showDialog(4, "美人鱼", "父亲，他们是我的恩人啊。", 4, false);
			showDialog(-1, "人鱼皇", "恩人？", stepCount, false);
			showDialog(4, "美人鱼", "之前在海上救我的就是他们。", 5, false);
			showDialog(-1, "人鱼皇", "哦，这么说，这小子是一个好人喽？", stepCount, false);
			showDialog(4, "美人鱼", "没错。", 1, false);
			showDialog(-1, "人鱼皇", "来人啊，把地牢里的人带上来。", stepCount, false);
			ScreenTransition.showText(scene.controller, 1, "卫兵将人带上来");
			gameState.getParty()[1].getMover().setSequence(1);
			gameState.getParty()[1].getMover().setPosition(fishKing.x + 20, fishKing.y + 20);
			gameState.getMover().setSequence(0);
			gameState.getParty()[0].getMover().setSequence(0);
			gameState.getMover().setPosition(fishKing.x - 5, fishKing.y + 40);
			gameState.getParty()[0].getMover().setPosition(fishKing.x + 15, fishKing.y + 40);
			scene.sprites.add(gameState.getMover());
			scene.sprites.add(gameState.getParty()[0].getMover());
			showDialog(-1, "人鱼皇", "刚才真是不好意思，为了报答你们救了我的女儿，我可以帮你们每人实现一个小小的心愿。", stepCount, false);
			showDialog(2, "小红帽", "真的？那请您帮我们治好老工匠吧。", 1, false);
			showDialog(-1, "人鱼皇", "他的情况很不乐观，我尽了全力才保住了他的性命，如果想让他复原，就太难了。", stepCount, false);
			showDialog(2, "小红帽", "我们怎么去呢？", 3, false);
			showDialog(-1, "人鱼皇", "只是那个仙女脾气十分古怪，你们这样过去她一定会闭门不见的。", stepCount, false);
			showDialog(2, "小红帽", "那怎么办？", 3, false);
			showDialog(-1, "人鱼皇", "嗯……，在西边的沉船区里有一只深海猛兽，当年它偷了仙女的绿色水晶，如果你们把这只猛兽打败，拿回水晶，她应该会帮助你们的。", stepCount, false);
			showDialog(1, "雷亚斯", "深海猛兽？难道是一只巨龟？", 3, false);
			showDialog(4, "美人鱼", "你怎么知道？难道你以前见过它？", 3, false);
			showDialog(1, "雷亚斯", "没有，我没有见过它。", 5, false);
			showDialog(-1, "人鱼皇", "你们夺回水晶后，我会给你们一艘新船。", stepCount, false);
			showDialog(1, "雷亚斯", "暗想：看起来我是非去不可了。", 2, false);
			showDialog(4, "美人鱼", "父皇，让我给他们带路吧。", 1, false);
			showDialog(-1, "人鱼皇", "好吧！你们两个一定要照顾好我的女儿，如果她出了什么事，我绝不会放过你们的。", stepCount, false);
			showDialog(1, "雷亚斯", "请放心，人鱼皇，我保证她不会受到一点伤害。", 5, true);
			showDialog(-1, "人鱼皇", "去吧！", stepCount, true);
			// The party is rebuilt once the scripted moves end. The quest then jumps to 55, the
			// value from which onResult refuses exit 1 and onTouch asks about the crystal.
			moveMovableUnits();
			gameState.clearParty();
			gameState.createParty();
			Vector tips = new Vector();
			tips.addElement("消灭深海猛兽");
			tips.addElement("从皇宫的西面出去");
			showTips(tips);
			
			currentQuest.label="消灭深海猛兽，并且得到水晶。";
			currentQuest.note="小提示：从人鱼皇宫的西方出去，经过海底小道，便可以找到深海猛兽。";
			currentQuest.setValue(55);
			setFocusUnit(gameState.getMover());
			scene.setEnabled(true);
			break;
		case 63://救援
		case 64:
			// Both ritual values share this setup. Party member 1 becomes the controlled player
			// and the camera centers on it, since the usual mover is removed from the sprite list.
			scene.setEnabled(false);
			scene.sprites.remove(gameState.getMover());
			setFocusUnit(gameState.getParty()[1].getMover());
			scene.setPlayer(gameState.getParty()[1].getMover());
			scene.centerOn(gameState.getParty()[1].getMover(), gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y);
			// Value 63 plays the plea once and moves to 64, so entering again at 64 shows only the
			// reminder before offering the ritual.
			if(currentQuest.getValue()==63){
				showDialog(-1, "人鱼皇", "哎，我知道你想说什么，但是这很难。", stepCount, false);
				showDialog(4, "美人鱼", "父亲，求您救救他吧，我不能失去他啊。", 4, false);
				showDialog(-1, "人鱼皇", "你知道就他意味着什么吗？", stepCount, false);
				showDialog(4, "美人鱼", "我知道，但是我不能失去他啊。", 4, false);
				showDialog(-1, "人鱼皇", "你的寿命会被那小子平分，一旦他出了什么事，你将会面对死亡。他真的值得你这么做吗？", stepCount, false);
				showDialog(4, "美人鱼", "是的，父亲。", 4, false);
				showDialog(-1, "人鱼皇", "好吧，我去准备仪式。", stepCount, false);
				showDialog(4, "美人鱼", "谢谢您，父亲。", 1, false);
				showDialog(-1, "人鱼皇", "哎~~~~", stepCount, false);
				currentQuest.setValue(64);
				currentQuest.label = "雷亚斯需要快些救治，不然会失去生命。";
				currentQuest.note = "小提示：人鱼皇开启仪式救治雷亚斯。";
				showMessage("需要开启仪式");
				startRitual();// 进入仪式过程
			}else if(currentQuest.getValue()==64){
				showMessage("快些救雷亚斯吧");
				startRitual();// 进入仪式过程
			}
			scene.setEnabled(true);
			break;
		case 86:
			// The craftsman and both party members are added. After the farewell the quest becomes
			// 87, the party is rebuilt, and the map layer is removed before the next map is loaded
			// with entry point 0.
			scene.setEnabled(false);
			scene.sprites.add(gameState.getParty()[0].getMover());
			scene.sprites.add(gameState.getParty()[1].getMover());
			scene.sprites.add(craftsman);//craftsman
			gameState.getMover().setPosition(fishKing.x, fishKing.y + 45);
			gameState.getMover().setSequence(0);
			showDialog(-1, "老工匠", "谢谢你雷亚斯，谢谢你救回了我的孩子。", stepCount, false);
			showDialog(1, "雷亚斯", "那魔镜的事……", 5, false);
			showDialog(-1, "老工匠", "你看我，高兴地都把这事给忘了，走吧，我们现在就去。", stepCount, false);
			showDialog(1, "雷亚斯", "陛下，我们就先告辞了。", 5, false);
			showDialog(-1, "人鱼皇", "哼小子，照顾好我的女儿。", stepCount, true);
			currentQuest.setValue(87);
			currentQuest.label="带老工匠回皇宫修理魔镜。";
			currentQuest.note="小提示：小镇上的卫兵可以带路。";
			gameState.clearParty();
			gameState.createParty();
			scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
			ScreenTransition.showText(scene.controller, 1, "这个时候……");
			entryPoint = 0;
			gameCanvas.loadScene("神秘宫殿", scene.controller);
			scene.setEnabled(true);
			break;
		}
	}
	
	@Override
	public void load() {
		super.load();
		scene.loadMap(mapPath,"seaVillage.map");
		scene.mapName = "海底城";
		gameState.setOnLand(true);
		// The king is built here for every value above 52. Quest 52 builds it in its own case
		// without adding it to the sprite list, because onEnter adds it for that value.
		if(currentQuest.getValue()>52){
			fishKing = loadSprite("/npc/fishKing.sprite", "/npc/fishKing.png");
			fishKing.setImage(GameData.shadowImage);
			fishKing.setPosition(112, 142);
			fishKing.frame = 6;
			scene.sprites.add(fishKing);
		}
		switch(currentQuest.getValue()){
		// Party member 1 ends at (132,162), beside the king at (112,142).
		case 52://被抓到地牢了
			gameState.clearParty();
			gameState.createParty();
			fishKing = loadSprite("/npc/fishKing.sprite", "/npc/fishKing.png");
			fishKing.setImage(GameData.shadowImage);
			fishKing.setPosition(112, 142);
			fishKing.frame = 6;
			gameState.getParty()[1].getMover().setPosition(fishKing.x + 20, fishKing.y + 20);
			gameState.getParty()[1].getMover().setSequence(0);
			break;
		case 78:
		// Value 78 uses the same layout as 86, and fishKing already exists for both because they
		// are above 52. The craftsman lands at (137,152), party member 0 at (82,187) and member 1
		// at (142,177); the craftsman is only loaded here and is shown later by the cutscene in
		// onTouch (78) or onEnter (86).
		case 86://带老工匠回皇宫
			gameState.clearParty();
			gameState.createParty();
			craftsman = loadSprite("/npc/grand.sprite", "/npc/grand.png");
			craftsman.setImage(GameData.shadowImage);
			craftsman.setSequence(1);
			craftsman.setPosition(fishKing.x + 25, fishKing.y + 10);
			gameState.getParty()[0].getMover().setPosition(fishKing.x - 30, fishKing.y + 45);
			gameState.getParty()[1].getMover().setPosition(fishKing.x + 30, fishKing.y + 35);
			gameState.getParty()[0].getMover().setSequence(0);
			gameState.getParty()[1].getMover().setSequence(0);
			break;
		case 63:
		case 64:
			gameState.clearParty();
			gameState.createParty();
			// lysSprite goes to (132,192), and party member 1 goes to (112,172) with frame 7. That
			// y lies outside onPause's trigger band of 142 to 162, so the ritual prompt does not
			// fire before the player moves.
			fishKing.setImage(GameData.shadowImage);
			lysSprite = loadSprite("/npc/puLYS.sprite", "/npc/puLYS.png");
			lysSprite.frame = 2;
			lysSprite.setPosition(fishKing.x + 20, fishKing.y + 50);
			scene.sprites.add(lysSprite);
			
			gameState.getParty()[1].getMover().setPosition(fishKing.x, fishKing.y + 30);
			gameState.getParty()[1].getMover().setSequence(0);
			gameState.getParty()[1].getMover().frame = 7;
			scene.sprites.add(gameState.getParty()[1].getMover());
			
			break;
		}
		// Raised only after every sprite for the current quest has been placed.
		LoadingScreen.loadFinished = true;
	}

	@Override
	public void onResult(int result) {
		// Each case number matches the JP box index that the branch uses to push a unit back to
		// that box's center when the exit is blocked.
		switch(result){
		case 1:
			// From 55 to 63 the player is sent back to box 1 with a hint to take the other route.
			// At 64 party member 1 is moved instead, since it is the controlled unit. From 66 on,
			// the ship is offered; values 52 to 54 and 65 match no branch.
			if(currentQuest.getValue()>=55 && currentQuest.getValue()<64){
				scene.setEnabled(false);
				gameState.getMover().setPosition(scene.getBoxCenterX("JP", 1), scene.getBoxCenterY("JP", 1));
				showDialog(1, "雷亚斯", "还是从皇宫左边走吧！", 5, true);
				scene.setEnabled(true);
			}else if(currentQuest.getValue()==64){
				scene.setEnabled(false);
				gameState.getParty()[1].getMover().setPosition(scene.getBoxCenterX("JP", 1), scene.getBoxCenterY("JP", 1));
				showDialog(4, "美人鱼", "不要乱走了，先救雷亚斯吧！", 5, true);
				scene.setEnabled(true);
			}else if(currentQuest.getValue()>=66){
				scene.setEnabled(false);
				gameState.getMover().setPosition(scene.getBoxCenterX("JP", 1), scene.getBoxCenterY("JP", 1));
				ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
				scene.controller.add(choiceBox);
				choiceBox.showQuestion("使用人鱼号？", "确定;取消");
				int selected = choiceBox.getSelected();
				scene.controller.removeById(choiceBox.id);
				if (selected == 0) {
					gameState.setOnLand(false);
					// The quest is raised to 67 only from 66, so a later value is never pushed
					// back.
					if(currentQuest.getValue()<=66 )
						currentQuest.setValue(67);
					entryPoint = 1;
					gameCanvas.loadScene("大海4", scene.controller);
				}
				scene.setEnabled(true);
			}
			break;
		case 2://海底小道
			// At 64 this exit is blocked just like exits 1 and 3; any other value loads the next
			// map.
			if(currentQuest.getValue()==64){
				scene.setEnabled(false);
				gameState.getParty()[1].getMover().setPosition(scene.getBoxCenterX("JP", 2), scene.getBoxCenterY("JP", 2));
				showDialog(4, "美人鱼", "不要乱走了，先救雷亚斯吧！", 5, true);
				scene.setEnabled(true);
			}else{
				entryPoint = 3;
				gameCanvas.loadScene("海底小道", scene.controller);
			}
			break;
		case 3://沉船区
			if(currentQuest.getValue()==64){
				scene.setEnabled(false);
				gameState.getParty()[1].getMover().setPosition(scene.getBoxCenterX("JP", 3), scene.getBoxCenterY("JP", 3));
				showDialog(4, "美人鱼", "不要乱走了，先救雷亚斯吧！", 5, true);
				scene.setEnabled(true);
			}else{
				entryPoint = 2;
				gameCanvas.loadScene("沉船区", scene.controller);
			}
			break;
		}
	}

	@Override
	public void onTouch(SceneObject sender) {
		super.onTouch(sender);
		// The reply depends on the quest band: 52 to 63 ask about the crystal, 64 reopens the
		// ritual, 66 to 77 ask about the fairy, 78 runs the cure scene, and 80 and above offer the
		// trip. Values 65 and 79 match no branch.
		if (sender.equals(fishKing)) {
			if(currentQuest.getValue()>=52 && currentQuest.getValue()<64){
				scene.setEnabled(false);
				// Each branch first places the player 30 below the king, at (112,172) for the
				// default position, facing sequence 0.
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "拿到水晶了吗？", stepCount, true);
				scene.setEnabled(true);
			}else if(currentQuest.getValue() == 64){
				scene.setEnabled(false);
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "先把仪式准备好吧！", stepCount, true);
				startRitual();// 进入仪式过程
				scene.setEnabled(true);
			}else if(currentQuest.getValue()>=66 && currentQuest.getValue()<78){
				scene.setEnabled(false);
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "找到仙女了吗？", stepCount, true);
				scene.setEnabled(true);
			}else if(currentQuest.getValue()== 78){
				scene.setEnabled(false);
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "怎么样，药拿到了没有？", stepCount, false);
				showDialog(1, "雷亚斯", "拿到了。", 5, false);
				showDialog(-1, "人鱼皇", "那快给他吃下去吧。", stepCount, false);
				// The cure is shown as a text roll in place of the map: the map layer is removed
				// and the roll awaited. The scene is then put back and the element whose id is the
				// hash of "BeginRoll" is removed before the dialog continues.
				CreditsRoll cureRoll = new CreditsRoll("把药给工匠吃下以后，工匠慢慢的恢复了过来……");
				sceneManager.removeAt(RpgMapLayer.RPG_MAP_ID);
				sceneManager.add(cureRoll);
				cureRoll.await();
				sceneManager.add(scene);
				sceneManager.removeById(("BeginRoll").hashCode());
				scene.sprites.add(craftsman);//craftsman
				scene.sprites.add(gameState.getParty()[0].getMover());
				scene.sprites.add(gameState.getParty()[1].getMover());
				showDialog(-1, "老工匠", "哎……。这，这是哪？", stepCount, false);
				showDialog(1, "雷亚斯", "这是海底城。", 5, false);
				showDialog(-1, "老工匠", "我，我怎么会在这，我的孩子呢？", stepCount, false);
				showDialog(1, "雷亚斯", "我们被海魔女袭击，匹诺曹应该落在了她的手上。", 5, false);
				showDialog(-1, "老工匠", "怎么？匹诺曹被海魔女给抓走了？哎，糟了。", stepCount, false);
				showDialog(1, "雷亚斯", "出了什么事吗？", 5, false);
				showDialog(-1, "老工匠", "匹诺曹是我最得力的助手啊，而且这一次修理魔镜的事离不开他，雷亚斯，你能帮我把匹诺曹带回来吗？", stepCount, false);
				showDialog(1, "雷亚斯", "好的，工匠爷爷，我一定会把匹诺曹给你带回来的。", 2, false);
				showDialog(1, "雷亚斯", "陛下，你知道海魔女在什么地方吗？", 5, false);
				showDialog(-1, "人鱼皇", "知道。", stepCount, false);
				showDialog(4, "美人鱼", "父亲，您就把我们送去过吧。", 5, false);
				showDialog(-1, "人鱼皇", "哼，好吧。", stepCount, false);
				showDialog(1, "雷亚斯", "太好了，工匠爷爷，我一定帮您把匹诺曹给救回来。", 5, true);
				showDialog(-1, "老工匠", "那就多谢了，给，这是我的一点心意。", stepCount, true);
				Vector tips = new Vector();
				tips.addElement("得到卷轴");
				tips.addElement("小红帽学会【魔力冲击】技能");
				showTips(tips);
				moveMovableUnits();
				gameState.clearParty();
				gameState.createParty();
				scene.sprites.remove(craftsman);
				// The quest is set to 80 before proceedToDeepChannel(). If the player refuses
				// there, the quest stays at 80, and touching the king again goes straight to the
				// same choice.
				currentQuest.setValue(80);
				// Runs on party member 0 as recreated just above, after the tips announce the new
				// skill.
				GameState.applySkills(gameState.getParty()[0]);
				currentQuest.label="跟人鱼皇对话，他可以带你到海魔女的地盘。";
				currentQuest.note="海魔女很强大，需要装备好武器与药品。";
				showMessage("打倒海魔女，救出匹诺曹");
				proceedToDeepChannel();
				scene.setEnabled(true);
			}else if(currentQuest.getValue()==80){
				scene.setEnabled(false);
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				proceedToDeepChannel();
				scene.setEnabled(true);
			}else if(currentQuest.getValue()>80){
				scene.setEnabled(false);
				gameState.getMover().setPosition(fishKing.x, fishKing.y + 30);
				gameState.getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "你是要去深海小道吗？", stepCount, true);
				ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
				scene.controller.add(choiceBox);
				choiceBox.showQuestion("去深海小道", "出发;再等等");
				int selected = choiceBox.getSelected();
				scene.controller.removeById(choiceBox.id);
				if (selected == 0) {
					entryPoint = 1;
					gameCanvas.loadScene("深海小道", scene.controller);
				}
				scene.setEnabled(true);
			}
		}
	}
	/**
	 * On confirm, paid item 7 is applied through PayDialog. A null result shows a retry message
	 * and returns with the quest still at 64, so onEnter, onTouch or onPause can offer the ritual
	 * again. On success the revival scene plays, with the quest set to 65 during the scene and 66
	 * at its end.
	 */
	private void startRitual() {// 选择是否进入仪式
		ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
		scene.controller.add(choiceBox);
		choiceBox.showQuestion("开启仪式", "确定;取消");
		int selected = choiceBox.getSelected();
		scene.controller.removeById(choiceBox.id);
		if(selected == 0){
			PaidItem ritualItem = PaidItem.forId(7);
			if (PayDialog.applyItem(ritualItem, gameState, 
					mainHost) == null) {
				showMessage("开启取消，请重试");
				return;
			}
			gameState.setEnabled(true);
			Vector tips=new Vector();
			tips.addElement("雷亚斯获救");
			tips.addElement("注意保存进度");
			showTips(tips);
			currentQuest.setValue(65);
			
			// Each path row starts with x and y. Party member 1 walks from its spot to 30 left of
			// lysSprite, which is (102,192) for the layout from load().
			moveAlongPath(gameState.getParty()[1].getMover(), 
					new int[][]{
				{gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 3,3, 3,0},
				{lysSprite.x - 30, lysSprite.y, 3,3, 3,0}
					});
			scene.sprites.add(gameState.getParty()[0].getMover());
			// Member 0 starts where member 1 stood when this path was built and stops 15 left of
			// lysSprite and 20 above member 1.
			moveAlongPath(gameState.getParty()[0].getMover(), 
					new int[][]{
				{gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 3,3, 3,0},
				{lysSprite.x - 15, gameState.getParty()[1].getMover().y - 20, 3,3, 1,0}
					});
			teleportSprite(loadSprite("/skills/mry_0.sprite", "/skills/mry_0.png"), lysSprite.x, lysSprite.y, 1);// 生效动画
			scene.sprites.remove(lysSprite);
			gameState.getMover().setPosition(lysSprite.x, lysSprite.y);
			gameState.getMover().setSequence(2);
			scene.sprites.add(gameState.getMover());
			
			setFocusUnit(gameState.getMover());
			showDialog(1, "雷亚斯", "嗯，这是？", 5, false);
			showDialog(2, "小红帽", "太好了，雷亚斯，是人鱼皇救了你。", 1, false);
			moveAlongPath(gameState.getMover(), 
					new int[][]{
				{gameState.getMover().x, gameState.getMover().y, 4,4, 1,0},
				{gameState.getMover().x, fishKing.y + 20, 4,4, 0,0}
					});
			gameState.getParty()[0].getMover().setSequence(0);
			gameState.getParty()[1].getMover().setSequence(0);
			showDialog(1, "雷亚斯", "真不知道怎么感谢你才好，陛下。", 5, false);
			showDialog(-1, "人鱼皇", "哼，不用了，我女儿要和你们待上一段时间，你好好的照顾她就行了。", stepCount, false);
			showDialog(1, "雷亚斯", "嗯？", 5, false);
			showDialog(-1, "人鱼皇", "怎么？你有什么意见？", stepCount, false);
			showDialog(1, "雷亚斯", "不，陛下，我会好好的照顾公主的。", 5, false);
			showDialog(-1, "人鱼皇", "行了，船已经做好了，你们该干嘛干嘛去。", stepCount, false);
			moveMovableUnits();
			gameState.clearParty();
			gameState.createParty();
			
			Vector shipTips = new Vector();
			shipTips.addElement("得到【人鱼号】");
			shipTips.addElement("方便返往海底城");
			showTips(shipTips);
			showMessage("去南方小镇的森林里寻找仙女");
			currentQuest.label="去南方小镇的森林里寻找仙女，配置良药为老工匠疗伤。";
			currentQuest.note="小提示：仙女在小镇南方的森林深处";
			// 66 is the first value at which onResult offers the ship at exit 1.
			currentQuest.setValue(66);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// At 64, onPause drives party member 1 from key input and checks whether it has entered
		// the band in front of the king: x within 20 of the king's x, and y above the king's y up
		// to 20 below it. With the king at (112,142), a position of (120,150) triggers, and the
		// unit is snapped to (112,167) before the ritual prompt.
		if(currentQuest.getValue() == 64){
			moveUnitByKey(gameState.getParty()[1].getMover());
			if(gameState.getParty()[1].getMover().x>=fishKing.x -20&&gameState.getParty()[1].getMover().x<=fishKing.x+ 20&&gameState.getParty()[1].getMover().y<=fishKing.y +20 && gameState.getParty()[1].getMover().y>fishKing.y){// 启动仪式
				scene.setEnabled(false);
				gameState.getParty()[1].getMover().setPosition(fishKing.x, fishKing.y + 25);
				gameState.getParty()[1].getMover().setSequence(0);
				showDialog(-1, "人鱼皇", "先把仪式准备好吧！", stepCount, true);
				startRitual();// 进入仪式过程
				scene.setEnabled(true);
			}
		}
	}
	/**
	 * Called from the quest-78 cure scene and the quest-80 touch. Confirming sets 81 and loads the
	 * deep-sea path at entry 1; refusing only shows a reply and keeps the current value.
	 */
	private void proceedToDeepChannel() {
		showDialog(-1, "人鱼皇", "怎么样，准备好了吗？", stepCount, true);
		ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
		scene.controller.add(choiceBox);
		choiceBox.showQuestion("去深海小道", "出发;再等等");
		int selected = choiceBox.getSelected();
		scene.controller.removeById(choiceBox.id);
		if (selected == 0) {
			currentQuest.setValue(81);
			currentQuest.label="前面就是海魔女的深海礁林了。";
			entryPoint = 1;
			gameCanvas.loadScene("深海小道", scene.controller);
		}else{
			showDialog(-1, "人鱼皇", "怎么？还不快去准备。", stepCount, true);
		}
	}
}
