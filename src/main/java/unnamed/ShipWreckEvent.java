/*
 * Runs the shipwreck map scene. load builds the map, a ghost enemy while gameState.ghostDefeated
 * is false and, only when the current quest value is 42, the actors and effect sprites of a
 * scripted cutscene. onEnter then plays that cutscene as a fixed series of dialog, movement and
 * effect calls, sets the quest to 52 and loads another scene. onTouch handles touching the ghost
 * with dialog, a battle and rewards. The quest 42 branch of onEnter reads the objects that the
 * same branch of load creates, so load has to have run first.
 */
package unnamed;

import java.util.Vector;


public final class ShipWreckEvent extends GameScene {
	// :变量
	private Sprite ghost;
	/**
	 * Enemy passed to runEncounter in onTouch; cleared after a won battle.
	 */
	private WarUnit ghostFight;

	/**
	 * Drawn in the hero's place at the start and end of the cutscene; the hero is moved onto its
	 * coordinates when they swap.
	 */
	private Mover lysNpc;
	private Sprite xhmNpc, yieNpc;

	// :第一次事件
	// 士兵
	private Mover soldierA, soldierB;
	// 技能
	private Sprite mry3Skill;
	/**
	 * Holds the two hit effects only for the duration of playEffectOnUnits, then is set back to
	 * null.
	 */
	private Vector spriteList;
	// 人鱼皇
	private Sprite fishKing;
	private Sprite mry0Skill;

	/**
	 * The stored canvas is what onEnter and onResult call loadScene on.
	 */
	public ShipWreckEvent(com.easy.fairytaleII.main.GameScene gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	/**
	 * Beyond super.onEnter, work is done only for quest value 42; the steps run strictly in the
	 * written order, each reading positions left by the step before.
	 */
	public final void onEnter() {
		super.onEnter();
		// 判断
		switch (this.currentQuest.getValue()) {
		case 42:
			// Touch stays disabled for the whole cutscene and is re-enabled only after the new
			// scene has been requested at the end.
			scene.setEnabled(false); // 关闭触摸事件
			scene.sprites.remove(gameState.getMover()); // 移出勇者
			this.setFocusUnit(lysNpc); // 瞬间移动雷亚斯
			scene.sprites.add(lysNpc); // 绘制雷亚斯
			scene.sprites.add(xhmNpc); // 绘制小红帽
			scene.sprites.add(yieNpc); // 绘制尤耶
			// Both path rows use lysNpc's current x and y, so it does not change position; only
			// the last value of the two rows differs.
			this.moveAlongPath(lysNpc, new int[][] {
					{ this.lysNpc.x, this.lysNpc.y, 1, 1, 0, 30 },
					{ this.lysNpc.x, this.lysNpc.y, 1, 1, 0, 5 } }); // 移动雷亚斯
			spiritSprite.setFrame(3); // 表情
			this.teleportSprite(spiritSprite, lysNpc.x, lysNpc.y - 10, 1); // 显示表情

			// The hero walker takes lysNpc's place: lysNpc is removed and the hero is set to its
			// coordinates and drawn instead.
			scene.sprites.remove(lysNpc); // 移出雷亚斯
			gameState.getMover().setPosition(lysNpc.x, lysNpc.y); // 瞬间转移勇者
			gameState.getMover().setFrame(1); // 改变朝向
			scene.sprites.add(gameState.getMover()); // 添加
			this.setFocusUnit(gameState.getMover()); // 瞬间移动勇者
			// Coordinates are read when the array is built, so offsets are from the hero's start:
			// with x = 94 the path visits 94, 64, 114 and back to 94.
			this.moveAlongPath(gameState.getMover(), new int[][] {
					{ gameState.getMover().x, gameState.getMover().y, 4, 4, 1, 1 },
					{ gameState.getMover().x - 30, gameState.getMover().y, 4, 4,
							2, 1 },
					{ gameState.getMover().x + 20, gameState.getMover().y, 4, 4,
							3, 1 },
					{ gameState.getMover().x, gameState.getMover().y, 4, 4, 1, 1 } }); // 左右查看
			this.showDialog(1, "雷亚斯", "这，这是哪？", 3, false); // 显示对话
			gameState.getMover().setFrame(0); // 正面朝向玩家
			spiritSprite.setFrame(1); // 表情
			this.teleportSprite(spiritSprite, gameState.getMover().x,
					gameState.getMover().y - 30, 2); // 显示表情

			scene.sprites.remove(xhmNpc); // 移除小红帽
			scene.sprites.remove(yieNpc); // 移除小熊
			// yieNpc is not referenced again in this class after being removed here.
			yieNpc = null; // 不必在存在
			// Party slot 0 is placed 30 pixels above the hero, facing left.
			gameState.getParty()[0].getMover().setPosition(gameState.getMover().x,
					gameState.getMover().y - 30); // 瞬间转移小红帽
			gameState.getParty()[0].getMover().setFrame(1); // 朝向左边
			scene.sprites.add(gameState.getParty()[0].getMover()); // 添加

			ScreenTransition.show(this.scene.controller, 1, true); // 下边描黑
			this.showDialog(1, "雷亚斯", "感觉怎么样了？", 4, false); // 显示对话
			this.showDialog(2, "小红帽", "好多了。老工匠呢？", 5, false);
			this.showDialog(1, "雷亚斯", "很糟，对了你看到人鱼公主了吗？", 5, false);
			this.showDialog(2, "小红帽", "没有。", 5, false);
			this.showDialog(1, "雷亚斯", "我们先离开这里再说吧。", 5, false);

			// 第二次移动坐标
			Vector walkers = new Vector(); // 移动对象
			walkers.addElement(gameState.getMover()); // 添加对象
			walkers.addElement(gameState.getParty()[0].getMover()); // 添加对象
			Vector walkPaths = new Vector(); // 目标坐标
			// The hero walks vertically to 15 below the JP box centre, then horizontally to x =
			// 65; party slot 0 mirrors this 15 above it. With a box centre y of 100 they end at
			// (65, 115) and (65, 85), 30 apart.
			walkPaths.addElement(new int[][] {
					{ gameState.getMover().x, gameState.getMover().y, 4, 4, 2, 0 },
					{
							gameState.getMover().x,
							scene.getBoxCenterY("JP", 2) + 15,
							4, 4, 2, 0 }, { 65, scene.getBoxCenterY("JP", 2)+15, 4, 4, 2, 0 } }); // 勇者目标坐标
			walkPaths.addElement(new int[][] {
					{ gameState.getParty()[0].getMover().x,
							gameState.getParty()[0].getMover().y, 4, 4, 2, 0 },
					{
							gameState.getParty()[0].getMover().x,
							scene.getBoxCenterY("JP", 2) - 15,
							4, 4, 2, 0 }, { 65, scene.getBoxCenterY("JP", 2)-15, 4, 4, 2, 0 } }); // 小红帽目标坐标
			// The first element of walkPaths goes with the hero and the second with party slot 0, so
			// the two Vectors must stay in the same order.
			this.moveUnits(walkers, walkPaths, null); // 移动命令

			// 第三次移动坐标
			scene.sprites.add(soldierA); // 绘制小兵
			scene.sprites.add(soldierB); // 绘制小兵
			this.showDialog(-1, "人鱼卫兵", "入侵者！", super.stepCount, false); // 人鱼卫兵

			// This block recurs three times: an mry3Skill effect at the hero's x and the box
			// centre y, then both party walkers shifted 10 to the right, so after the third time
			// they are 30 right of where the walk ended.
			this.teleportSprite(mry3Skill, gameState.getMover().x,
					scene.getBoxCenterY("JP", 2), 1); // 设定瞬间移动勇者
			gameState.getMover().setSequence(3); // 默认为右
			gameState.getParty()[0].getMover().setSequence(3); // 默认为右
			gameState.getMover().setPosition(gameState.getMover().x + 10,
					gameState.getMover().y); // 瞬间移动
			gameState.getParty()[0].getMover().setPosition(
					gameState.getParty()[0].getMover().x + 10,
					gameState.getParty()[0].getMover().y); // 瞬间移动

			// 第四次移动坐标
			Vector soldiers1 = new Vector(); // 移动对象
			soldiers1.addElement(soldierA); // 添加对象
			soldiers1.addElement(soldierB); // 添加对象
			Vector soldierSteps1 = new Vector(); // 目标坐标
			soldierSteps1.addElement(new int[][] { // 小兵
					{ soldierA.x, soldierA.y, 1, 1, 3, 0 },
					{ soldierA.x + 10, soldierA.y, 1, 1, 3, 0 } });
			soldierSteps1.addElement(new int[][] { // 小兵
					{ soldierB.x, soldierB.y, 1, 1, 3, 0 },
					{ soldierB.x + 10, soldierB.y, 1, 1, 3, 0 } });
			this.moveUnits(soldiers1, soldierSteps1, null);
			this.showDialog(-1, "人鱼卫兵", "狡猾的人类！", super.stepCount, false);

			this.teleportSprite(mry3Skill, gameState.getMover().x,
					scene.getBoxCenterY("JP", 2), 1); // 设定瞬间移动勇者
			gameState.getMover().setSequence(3); // 默认为右
			gameState.getParty()[0].getMover().setSequence(3); // 默认为右
			gameState.getMover().setPosition(gameState.getMover().x + 10,
					gameState.getMover().y); // 瞬间移动
			gameState.getParty()[0].getMover().setPosition(
					gameState.getParty()[0].getMover().x + 10,
					gameState.getParty()[0].getMover().y); // 瞬间移动

			// 第五次移动坐标
			gameState.getMover().setSequence(0); // 默认为左
			gameState.getParty()[0].getMover().setSequence(0); // 默认为左
			Vector soldiers2 = new Vector(); // 移动对象
			soldiers2.addElement(soldierA); // 添加对象
			soldiers2.addElement(soldierB); // 添加对象
			Vector soldierSteps2 = new Vector(); // 目标坐标
			soldierSteps2.addElement(new int[][] { // 小兵
					{ soldierA.x, soldierA.y, 1, 1, 3, 0 },
					{ soldierA.x + 10, soldierA.y, 1, 1, 3, 0 } });
			soldierSteps2.addElement(new int[][] { // 小兵
					{ soldierB.x, soldierB.y, 1, 1, 3, 0 },
					{ soldierB.x + 10, soldierB.y, 1, 1, 3, 0 } });
			this.moveUnits(soldiers2, soldierSteps2, null);
			this.showDialog(1, "雷亚斯", "我们真的没有恶意。", 0, false);

			this.teleportSprite(mry3Skill, gameState.getMover().x,
					scene.getBoxCenterY("JP", 2), 1); // 设定瞬间移动勇者
			gameState.getMover().setSequence(3); // 默认为右
			gameState.getParty()[0].getMover().setSequence(3); // 默认为右
			gameState.getMover().setPosition(gameState.getMover().x + 10,
					gameState.getMover().y); // 瞬间移动
			gameState.getParty()[0].getMover().setPosition(
					gameState.getParty()[0].getMover().x + 10,
					gameState.getParty()[0].getMover().y); // 瞬间移动

			// 第六次移动坐标
			Vector soldiers3 = new Vector(); // 移动对象
			soldiers3.addElement(soldierA); // 添加对象
			soldiers3.addElement(soldierB); // 添加对象
			Vector soldierSteps3 = new Vector(); // 目标坐标
			soldierSteps3.addElement(new int[][] { // 小兵
					{ soldierA.x, soldierA.y, 1, 1, 3, 0 },
					{ soldierA.x + 10, soldierA.y, 1, 1, 3, 0 } });
			soldierSteps3.addElement(new int[][] { // 小兵
					{ soldierB.x, soldierB.y, 1, 1, 3, 0 },
					{ soldierB.x + 10, soldierB.y, 1, 1, 3, 0 } });
			this.moveUnits(soldiers3, soldierSteps3, null);
			this.showDialog(1, "雷亚斯", "看来我们只能用拳头来“谈谈”了。", 0, false);
			gameState.getMover().setSequence(0); // 默认为左
			gameState.getParty()[0].getMover().setSequence(0); // 默认为左
			// 第一次技能效果
			Sprite hitEffectA = this.loadSprite("/skills/lys_0.sprite",
					"/skills/lys_0.png");
			Sprite hitEffectB = hitEffectA.copy();
			hitEffectA.setPosition(soldierA.x, soldierA.y); // 设定位置
			hitEffectB.setPosition(soldierB.x, soldierB.y);
			this.spriteList = new Vector();
			spriteList.addElement(hitEffectA);
			spriteList.addElement(hitEffectB);
			this.playEffectOnUnits(this.spriteList, 1);
			this.spriteList = null;
			hitEffectA.dispose();
			hitEffectB.dispose();
			// The soldiers are set back to their load start positions after being hit.
			soldierA.setPosition(18, scene.getBoxCenterY("JP", 2) - 15); // 移动到
			soldierB.setPosition(18, scene.getBoxCenterY("JP", 2) + 15); // 移动到
			this.showDialog(-1, "人鱼卫兵", "啊！可恶的人类！", super.stepCount, false); // 人鱼卫兵

			// The mry0Skill effect appears at the fish king's spot before the fish king itself is
			// added to the scene.
			this.teleportSprite(mry0Skill, this.fishKing.x, this.fishKing.y, 1); // 传送至勇者
			scene.sprites.add(fishKing);
			gameState.getMover().setFrame(0); // 正面朝向玩家
			gameState.getParty()[0].getMover().setFrame(0); // 正面朝向玩家
			spiritSprite.setFrame(0); // 表情
			this.teleportSprite(spiritSprite,
					gameState.getParty()[0].getMover().x, gameState
							.getParty()[0].getMover().y - 30, 1);

			this.showDialog(-1, "人鱼皇", "哼。", super.stepCount, false);
			fishKing.setFrame(4); // 向右
			// Teleports the fish king to its own position, so only the frame change and the effect
			// of the call are visible.
			this.teleportSprite(fishKing, fishKing.x, fishKing.y, 1); // 传送至勇者
			this.mry0Skill
					.setPosition(gameState.getMover().x, gameState.getMover().y); // 传送至勇者
			this.teleportSprite(mry3Skill, gameState.getMover().x,
					gameState.getMover().y, 1); // 传送至勇者
			// The hero and party walkers are replaced by lysNpc and xhmNpc at the same
			// coordinates, so the figures remain drawn while the party is cleared below.
			this.scene.sprites.remove(gameState.getMover()); // 消除
			this.scene.sprites.remove(gameState.getParty()[0].getMover()); // 消除
			this.lysNpc.setPosition(gameState.getMover().x, gameState.getMover().y); // 传送至勇者
			this.xhmNpc.setPosition(gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y); // 传送至勇者
			this.scene.sprites.add(lysNpc); // 添加
			this.scene.sprites.add(xhmNpc); // 添加

			this.showDialog(-1, "人鱼皇", "把他们带回去关起来。", super.stepCount, false); // 显示文字
			// Only this last dialog passes true as the final argument; all earlier cutscene
			// dialogs pass false.
			this.showDialog(-1, "人鱼卫兵", "是！陛下。", super.stepCount, true); // 等待选择

			// Sprites are released before the party is cleared and the quest advances.
			this.releaseSprite(); // 释放贴图
			// 整个模式结束
			gameState.clearParty(); // 清除队友行走精灵
			// With the quest at 52, neither load nor onEnter enters the case 42 branch again.
			this.currentQuest.setValue(52); // 第一次事件后的任务id
			// Same entry point and destination as onResult uses for command 2.
			entryPoint = 3; // 重生点
			gameCanvas.loadScene("海底城",
					this.scene.controller); // 读取新的场景
			this.scene.setEnabled(true); // 开启触摸
			break;
		}
	}

	/**
	 * Loads the map and monster names, then the ghost and the quest 42 actors as needed;
	 * loadFinished is set at the end whatever the quest value.
	 */
	public final void load() {
		super.load();

		this.scene.loadMap(this.mapPath, "shipPart.map");
		this.scene.mapName = "沉船区";
		gameState.setOnLand(true);
		this.monsterNames = new String[] { "怪物C", "怪物D", "怪物F" };
		// 创建
		if (!gameState.ghostDefeated) {
			// 恶灵
			this.ghost = this.loadSprite("/npc/ghost.sprite",
					"/npc/ghost.png");
			this.ghost.setImage(GameData.shadowImage); // 影子
			// The same coordinates are used in onTouch for the sprite shown after the ghost at
			// stage 2.
			this.ghost.setPosition(213, 83);
			this.ghost.frame = 6;
			this.scene.sprites.add(ghost);
			// 恶灵
			this.ghostFight = new WarUnit(32, "恶灵", this.gameState);
		}
		// 载入贴图
		this.loadSprite();

		// 判断
		switch (this.currentQuest.getValue()) {
		case 42:
			// createParty runs before lysNpc is added, so the party walkers exist when the
			// quest 42 cutscene starts.
			gameState.createParty(); // 创建队友行走精灵
			// 三个亚人
			this.lysNpc = new Mover(this.loadSprite(
					"/npc/puLYS.sprite", "/npc/puLYS.png"));
			this.lysNpc.setImage(GameData.shadowImage); // 影子
			this.xhmNpc = this.loadSprite("/npc/puXHM.sprite",
					"/npc/puXHM.png");
			this.xhmNpc.setImage(GameData.shadowImage); // 影子
			this.yieNpc = this.loadSprite("/npc/puYIE.sprite",
					"/npc/puYIE.png");
			this.yieNpc.setImage(GameData.shadowImage); // 影子
			// Companions are placed relative to lysNpc: with lysNpc at (94, 103), xhmNpc is at
			// (79, 68) and yieNpc at (114, 73).
			this.lysNpc.setPosition(94, 103);
			this.xhmNpc.setPosition(lysNpc.x - 15, lysNpc.y - 35);
			this.yieNpc.setPosition(lysNpc.x + 20, lysNpc.y - 30);
			GameState.syncMover(lysNpc);
			this.loadSprite(); // 载入贴图
			// 士兵对话
			this.soldierA = new Mover(this.loadSprite(
					"/npc/fsoldier.sprite", "/npc/fsoldier.png"));
			this.soldierA.setImage(GameData.shadowImage); // 影子
			// soldierB is built from soldierA, then both get separate positions 30 apart in y;
			// with a box centre of 100, A is at (18, 85) and B at (18, 115).
			this.soldierB = new Mover(this.soldierA);
			this.soldierB.setImage(GameData.shadowImage); // 影子
			this.soldierA.setPosition(18, scene.getBoxCenterY("JP", 2) - 15);
			this.soldierB.setPosition(18, scene.getBoxCenterY("JP", 2) + 15);
			this.soldierA.setFrame(3); // 向右
			this.soldierB.setFrame(3); // 向右
			// 第一次
			// 瞬间移动
			this.mry3Skill = this.loadSprite("/skills/mry_3.sprite",
					"/skills/mry_3.png");
			// 第二次
			this.fishKing = this
					.loadSprite("/npc/fishKing.sprite", "/npc/fishKing.png");
			this.fishKing.setImage(GameData.shadowImage); // 影子
			// The fish king is positioned now but only added to the drawn sprites late in the
			// cutscene.
			this.fishKing.setPosition(104, 195);
			this.mry0Skill = this.loadSprite("/skills/mry_0.sprite",
					"/skills/mry_0.png");
			break;
		}
		LoadingScreen.loadFinished = true;
	}

	/**
	 * Only command 2 has an effect: it loads the 海底城 scene at entry point 3.
	 */
	public final void onResult(int cmd) {
		switch (cmd) {
		case 2:
			entryPoint = 3; // 重生点
			gameCanvas.loadScene("海底城",
					this.scene.controller);
			break;
		}
	}

	/**
	 * Only the ghost is handled here; ghost is null after the first encounter, so later touches
	 * skip this block.
	 */
	public final void onTouch(SceneObject npc) {
		super.onTouch(npc);
		if (npc.equals(ghost)) {
			this.scene.setEnabled(false); // 关闭触摸
			// 首相朝向为左边
			if (gameState.getMover().getFrame() == 3) { // 从右到左
				gameState.getMover().setPosition(this.ghost.x - 20,
						gameState.getMover().y); // 传送至勇者
			} else if (gameState.getMover().getFrame() == 0) { // 从左到右
				gameState.getMover().setPosition(gameState.getMover().x - 20,
						this.ghost.y + 20); // 传送至勇者
			}
			// The flag is set before the battle outcome is known, so load does not recreate the
			// ghost on a later load of this scene.
			gameState.ghostDefeated = true;
			this.ghost.setSequence(1);
			// 对话
			this.showDialog(-1, "恶灵", "滚，滚开！", super.stepCount, true);
			spiritSprite.setFrame(1); // 表情
			teleportSprite(spiritSprite, gameState.getMover().x,
					gameState.getMover().y - 30, 1);
			// 释放贴图
			this.releaseSprite();
			// 第二个任务
			if (gameState.stage == 2) {
				this.showDialog(1, "雷亚斯", "我们是帮您女儿来取药的。", 5, false);
				this.showDialog(-1, "恶灵", "不准你动我的药。", super.stepCount, true);
				this.showDialog(1, "雷亚斯", "看来这就是小孩子的父亲了，还是让他解脱了吧。", 2, true);
			}
			// 移除
			scene.sprites.remove(ghost);
			ghost = null;
			Vector monsters = new Vector();
			monsters.addElement(ghostFight);
			// 战斗
			Vector tips = this.runEncounter(monsters);
			// 战斗失败
			if (tips == null) {
				this.showGameOver(); // 开启游戏结束
			} else {
				this.showTips(tips);
				this.ghostFight.setSprite(null); // 释放贴图
				this.ghostFight = null; // 清空恶灵对象
				this.showMessage("【灵魂旋涡】需在商城中净化方可装备"); // 提示
				// 设置装备页面
				PayDialog equipTask = new PayDialog(gameState,
						this.mainHost);
				// 瞬间转移场景状态
				this.scene.controller.add(equipTask);
				equipTask.await(); // 等待装备界面关闭
				this.scene.controller.removeById(equipTask.id);
				// 第二个任务完成
				if (gameState.stage == 2) {
					ghost = this.loadSprite("/npc/drugs_people.sprite",
							"/npc/drugs_people.png");
					ghost.setPosition(213, 83);
					ghost.setFrame(2); // 向下
					gameState.getMover().setPosition(ghost.x - 20, ghost.y); // 传送至勇者
					gameState.getMover().setFrame(3); // 朝向右
					scene.sprites.add(ghost); // 添加恶灵
					this.showDialog(-1, "恶灵", "谢谢您！", super.stepCount, false); // 显示文字
					this.showDialog(1, "雷亚斯", "你能够解脱就好。", 5, true);
					scene.sprites.remove(ghost); // 移除恶灵
					// Touch is re-enabled only in this victory branch.
					gameState.stage = 6; // 第二步完成
				}
				// 开启触摸
				this.scene.setEnabled(true);
			}
		}
	}
}
