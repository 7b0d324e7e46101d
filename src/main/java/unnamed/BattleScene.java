/*
 * Runs one combatant's turn of a battle and draws its progress. For an actor on side 0, runTurn
 * picks a random party member and a normal attack, sometimes replaced by the unit's first skill.
 * For any other side it loops through the war menu and its sub-menus until a choice sets state.
 * runTurn then blocks in await() while paint steps through the states. State 1 plays the action
 * until it is finished, and the escape states animate text for 21 frames. All of them then pass
 * through 2 to 8, where signal() is called. targets, action and state are shared by both methods,
 * so runTurn sets them before it waits.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleScene extends Component
{
	/**
	 * Id handed to the Component superclass, computed once from the string's hashCode.
	 */
	public static final int warActionKey = "warAction".hashCode();

	//战斗相关
	private Skill action;//正在执行的动作
	/**
	 * Stays -1 until runTurn chooses something. paint then moves it 1→2→8, or 3 or 4→2→8 for an
	 * escape.
	 */
	private int state = -1;

	private  Battler[] enemies;//敌人
	private  Battler[] party;//队友
	private  Battler actor;//当前行动的角色

	private  GameState context;
	private  Battler[] targets;//被攻击目标

	private  Sprite menu;//战斗菜单
	/**
	 * Set true only when the state 3 animation ends. runTurn returns it.
	 */
	private  boolean escaped = false;//是否逃跑

	private  boolean showHints = false;//是否显示提示

	/**
	 * These hint flags are static, so each hint shows at most once across all scenes while the
	 * class stays loaded, and only in scenes built with showHints.
	 */
	private static boolean showBattleHint = true;
	private static boolean showSkillHint = true;
	private static boolean showMagicHint = true;
	private static boolean showShopHint = true;
	private static boolean showEscapeHint = true;

	/**
	 * runTurn zeroes this before entering state 3 or 4, and paint ends those animations after
	 * frame 20.
	 */
	private int frameCounter = 0;

	/**
	 * Static and starting at 1, so the first increment gives 2 (even). It only advances when a
	 * type 32 unit reaches that check, so the skill roll is possible on every second such turn.
	 */
	private static int turnCounter = 1;

	/**
	 * Only paint state 11 reads this. It plays the sprite and clears the field once the action is
	 * finished.
	 */
	private Skill pendingAction = null;

	/**
	 * Its value gates the shop (it must exceed 5) and the scene after the turn (values 5 and 57).
	 */
	private  QuestProgress mainStory = null;

	/**
	 * Counts first so the array is sized exactly, then copies every battler whose status isn't 2,
	 * keeping their order. An input with no such battler gives a zero-length array.
	 */
	private static Battler[] filterLiving(Battler[] battlers) {
		int count = 0;
		for (int i = 0; i < battlers.length; i++) {
			if (battlers[i].status != 2) count++;
		}
		Battler[] filtered = new Battler[count];
		int idx = 0;
		for (int i = 0; i < battlers.length; i++) {
			if (battlers[i].status != 2) {
				filtered[idx++] = battlers[i];
			}
		}
		return filtered;
	}

	/**
	 * 实例化战斗对象
	 * @param enemies 敌人
	 * @param party 队友
	 * @param actor 当前行动的角色
	 * @param context 玩家数据
	 * @param showHints 是否显示提示
	 */
	public BattleScene(Battler[] enemies, Battler[] party, Battler actor, GameState context, boolean showHints)
	{
		super(warActionKey);

		// Loaded once per scene and reused by every WarMenuPage that runTurn builds.
		menu = GameData.resources.getAnimation("warAction_menu");

		this.enemies = enemies;
		this.party = party;
		this.actor = actor;
		this.context = context;

		this.showHints = showHints;

		// runTurn reads this without a null check, so the quest list is expected to hold this key.
		mainStory = (QuestProgress)context.getQuests().getByKey("主线剧情");
	}

	public final void onKeyPressed()
	{

	}

	/**
	 * 开始玩家的一回合
	 * @return 是否逃跑成功
	 */
	public final boolean runTurn()
	{
		// Side 0 acts automatically against the party, and every other side goes through the
		// menus.
		if (actor.side == 0) {
			getPartyTarget();
			action = null;
			action = Skill.findSkill("普通攻击");
			// The turn counter must be even, and randomInt(1, 6), which yields 1 to 5, must give 4
			// or 5 (2 chances in 5). Short-circuiting means the counter moves only for type 32
			// units.
			if (actor.unit.getType() == 32
					&& ++turnCounter % 2 == 0
					&& RandomUtil.randomInt(1, 6) >= 4) {
				action = (Skill) actor.unit.getSkills().elementAt(0);
			}
			// Each chosen action is reset before state becomes 1, the state in which paint calls
			// update on it.
			action.resetState();
			state = 1;
		}
		else {
			Vector bag = context.getInventory();
			ItemSelector itemSel = null;
			// Loops until a branch sets state and breaks. A cancel (-1) or a refused choice
			// restarts from the war menu, as do refused escapes and shop visits, which have no
			// break.
			for (; ; ) {
				if (showHints && showBattleHint) {
					Vector text = new Vector();
					text.addElement("战斗提示");
					text.addElement("使用导航键，左右键进行选择");
					showTips(text);
					text.removeAllElements();
					text = null;
					showBattleHint = false;
				}
				WarMenuPage menuPage = new WarMenuPage(menu, actor, context);
				controller.add(menuPage);
				// Selections 0 to 4 lead to attack, skill, item, escape and shop, and -1 reopens
				// the menu.
				int pos = menuPage.getSelected();
				controller.removeById(WarMenuPage.menuId);
				if (pos == -1) {
					continue;
				}
				if (pos == 0) {//攻击
					if (showHints && showSkillHint) {
						Vector text = new Vector();
						text.addElement("使用[上、下、2、8]键");
						text.addElement("选择攻击对象");
						text.addElement("使用[左软键、5键]");
						text.addElement("确认攻击对象");
						showTips(text);
						text.removeAllElements();
						text = null;
						showSkillHint = false;
					}
					// pos indexes this filtered array, not enemies itself.
					Battler[] picks = filterLiving(enemies);
					SelectMenu targetMenu = new SelectMenu(picks, actor);
					controller.add(targetMenu);
					pos = targetMenu.getSelectedIndex();
					controller.removeById(SelectMenu.ID);
					if (pos == -1) continue;
					targets = null;
					targets = new Battler[1];
					targets[0] = picks[pos];
					action = null;
					action = Skill.findSkill("普通攻击");
					action.resetState();
					state = 1;
					break;
				}
				else if (pos == 1) {
					Skill skill = null;
					if (showHints && showMagicHint) {
						Vector text = new Vector();
						text.addElement("技能提示：");
						text.addElement("红色：魔法值不足");
						text.addElement("绿色：可以正常使用");
						showTips(text);
						text.removeAllElements();
						text = null;
						showMagicHint = false;
					}
					HeroPanel heroPanel = new HeroPanel(actor.unit);
					controller.add(heroPanel);
					skill = heroPanel.getSelected();
					controller.removeById(heroPanel.id);
					if (skill == null) continue;
					// A skill whose computeMpCost exceeds the unit's current MP is refused before
					// any target is chosen.
					if (skill.computeMpCost(actor.unit) > actor.unit.getMp()) {
						showMessage(actor.unit.getName() + "的魔法值不足");
						continue;
					}
					action = null;
					action = skill;
					action.resetState();
					Battler[] picks = null;
					// With target side 0, a side 1 actor picks from enemies and any other actor
					// from party. Otherwise it is reversed. Example: a side 0 actor with target
					// side 1 gets the living enemies.
					if (action.getTargetSide(actor) == 0) {
						if (actor.side == 1) picks = filterLiving(enemies);
						else picks = filterLiving(party);
					}
					else {
						if (actor.side == 0) picks = filterLiving(enemies);
						else picks = filterLiving(party);
					}
					// Kind 1 takes every pick as a target and shows no target menu.
					if (action.getKind() == 1) {
						targets = null;
						targets = picks;
						state = 1;
						break;
					}
					SelectMenu targetMenu = new SelectMenu(picks, actor);
					controller.add(targetMenu);
					pos = targetMenu.getSelectedIndex();
					controller.removeById(SelectMenu.ID);
					if (pos == -1) continue;
					targets = null;
					targets = new Battler[1];
					targets[0] = picks[pos];
					state = 1;
					break;
				}
				else if (pos == 2) {
					// Stops at the first item of category 5, 6 or 7, so counter is only ever 0 or
					// 1.
					int counter = 0;
					for (int i = 0; i < bag.size(); i++) {
						Creature bagItem = (Creature) bag.elementAt(i);
						int type = bagItem.getCategory();
						if (type == 5) {
							counter += 1;
							break;
						}
						else if (type == 6) {
							counter += 1;
							break;
						}
						else if (type == 7) {
							counter += 1;
							break;
						}
					}
					if (counter == 0) {
						showMessage("背包中无可以在战斗中使用的道具");
						continue;
					}
					itemSel = new ItemSelector(context);
					controller.add(itemSel);
					ShopItem item = itemSel.getChoice();
					controller.removeById(itemSel.id);
					if (item == null) continue;
					// The cast requires the skill registered as 使用药品 to be a MedicineAction.
					MedicineAction mdAction = (MedicineAction) Skill.findSkill("使用药品");
					action = null;
					action = mdAction;
					action.resetState();
					// Items of type 6 set the medicine action's kind to 1 (every target), all others to 0.
					if (item.getCategory() == 6) mdAction.setKind(1);
					else mdAction.setKind(0);
					Battler[] picks = null;
					if (action.getTargetSide(actor) == 0) {
						if (actor.side == 1) picks = filterLiving(enemies);
						else picks = filterLiving(party);
					}
					else {
						if (actor.side == 0) picks = filterLiving(enemies);
						else picks = filterLiving(party);
					}
					if (action.getKind() == 1) {
						targets = null;
						targets = picks;
						// The item is applied to each target in turn here, before paint plays the
						// animation in state 1.
						for (int i = 0; i < targets.length; i++) {
							// hpChange and mpChange first hold the HP and MP before use, then
							// the difference after it. For example, HP 40 going to 90 leaves
							// hpChange 50.
							targets[i].hpChange = targets[i].unit.getHp();
							targets[i].mpChange = targets[i].unit.getMp();
							ItemUseHandler.useItem(targets[i].unit, item, context);
							targets[i].hpChange = targets[i].unit.getHp() - targets[i].hpChange;
							targets[i].mpChange = targets[i].unit.getMp() - targets[i].mpChange;
						}
						state = 1;
						break;
					}
					SelectMenu targetMenu = new SelectMenu(picks, actor);
					controller.add(targetMenu);
					pos = targetMenu.getSelectedIndex();
					controller.removeById(SelectMenu.ID);
					if (pos == -1) continue;
					targets = null;
					targets = new Battler[1];
					targets[0] = picks[pos];
					// The single-target path records HP and MP changes the same way as the loop
					// above.
					targets[0].hpChange = targets[0].unit.getHp();
					targets[0].mpChange = targets[0].unit.getMp();
					ItemUseHandler.useItem(targets[0].unit, item, context);
					targets[0].hpChange = targets[0].unit.getHp() - targets[0].hpChange;
					targets[0].mpChange = targets[0].unit.getMp() - targets[0].mpChange;
					state = 1;
					break;
				}
				else if ((pos == 3)) {
					// When this hint shows, no escape is tried this time and the loop reopens the
					// menu.
					if (showHints && showEscapeHint) {
						Vector text = new Vector();
						text.addElement("某些战斗可以逃离");
						text.addElement("此场战斗不能逃跑");
						showTips(text);
						text.removeAllElements();
						text = null;
						showEscapeHint = false;
					}
					else if (BattleScreen.escapeAllowed) {
						frameCounter = 0;
						escaped = false;
						int roll = RandomUtil.randomInt(0, 2);
						if (roll == 1) state = 4;
						else state = 3;
						break;
					}
					else {
						showMessage("此场战斗不能逃跑");
					}
				}
				else if (pos == 4) {
					if (showHints && showShopHint) {
						showMessage("商店中可够买药品");
						showShopHint = false;
					}
					// Story values of 5 or below refuse the shop and reopen the menu.
					if (mainStory.getValue() <= 5) {
						showMessage("商店尚在建设中");
						continue;
					}
					// When the shop closes the loop continues, so shopping uses no turn.
					TitleMenu shopMenu = new TitleMenu(true);
					controller.add(shopMenu);
					shopMenu.addPage(new ShopDrugsPage(shopMenu, context, true));
					shopMenu.await();
					controller.removeById(shopMenu.id);
				}
			}
		}
		//等待动作完成
		await();
		/* 海怪动画 */
		if ((mainStory.getValue() == 5 || mainStory.getValue() == 57) && enemies[2].unit.getHp() <= 0) {
			// Reached only at story value 5 or 57 with the third enemy at 0 HP or less. enemies[2]
			// is read only after the value check passes. The scene stays disabled until the
			// sequence ends.
			setEnabled(false);
			DeathEffect deathEffect = new DeathEffect(party, enemies[2]);
			// The first DeathEffect runs with state -1 before the dialog and the second with state
			// 0 after it. At value 57 the second one dodges and the third party member's sprite
			// returns to sequence 0.
			deathEffect.state = -1;
			controller.add(deathEffect);
			deathEffect.await();
			controller.removeById("HitHaiGui".hashCode());
			SpeakDialogPage roarDialog = new SpeakDialogPage();
			controller.add(roarDialog);
			// 召唤巨龟 怒吼
			roarDialog.show(-1, "巨龟", "可笑的凡人，在我面前化为虚无吧！", 5);
			controller.removeById(SpeakDialogPage.speakDialogId);
			deathEffect = new DeathEffect(party, enemies[2]);
			deathEffect.state = 0;
			if (mainStory.getValue() == 57) {
				deathEffect.dodges = true;
			}
			controller.add(deathEffect);
			deathEffect.await();
			controller.removeById("HitHaiGui".hashCode());
			if (mainStory.getValue() == 57) {
				showMessage("雷亚斯闪开");
				party[2].unit.getSprite().setSequence(0);
				SpeakDialogPage dodgeDialog = new SpeakDialogPage();
				controller.add(dodgeDialog);
				// 但却被雷亚斯巧妙躲闪
				dodgeDialog.show(1, "雷亚斯", "看起来，命运也是可以改变的。", 1);
				controller.removeById(SpeakDialogPage.speakDialogId);
				dodgeDialog.release();
			}
			setEnabled(true);
		}
		// Stays false unless a state 3 animation ran during this turn.
		return escaped;
	}

	//获取攻击目标
	private void getPartyTarget() {
		// Counts the first four party entries with status other than 2 and HP above 0, then takes
		// the randomInt(0, alive)-th of them. For example, alive 3 gives index 0 to 2. With none
		// alive, randomInt returns 0, nothing matches and targets keeps its previous value.
		int alive = 0;
		for (int i = 0; i < 4; i++) {
			if (party[i].status != 2 && party[i].unit.getHp() > 0)
				alive++;
		}
		int selectIndex = RandomUtil.randomInt(0, alive);
		int idx = 0;
		for (int i = 0; i < 4; i++) {
			if (party[i].status != 2 && party[i].unit.getHp() > 0) {
				if (idx == selectIndex) {
					targets = null;
					targets = new Battler[1];
					targets[0] = party[i];
					break;
				}
				idx++;
			}
		}
	}

	/**
	 * 更新显示
	 */
	public final void paint(Graphics g)
	{
		switch (state)
		{
		case 1:
			// An exception from update is printed, and isFinished is still checked afterwards, so
			// the action can still end.
			try
			{
				//播放动作动画帧
				action.update(g, actor, targets);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (action.isFinished())
				state = 2;
			break;
		case 2:
			if (actor.side == 0) {
				for (int i = 0; i < 4; i++) {
					if (party[i].status != 2 &&party[i].unit != null)
					{
						party[i].unit.getHp();
					}
				}
			}
			// State 8 stays set, so signal() runs on every later paint until runTurn changes
			// state.
			state = 8;
			break;
		// Runs frames 0 to 20, then ends with escaped true.
		case 3:
			if (frameCounter > 20)
			{
				state = 2;
				escaped = true;
				break;
			}
			// Each escape message is drawn twice: in black, then in colour one pixel higher. y
			// rises two pixels per frame, so frame 10 sits 20 pixels above mid-screen.
			g.setColor(0);
			g.drawString("-= 逃跑成功 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1), 0);
			g.setColor(0x00ff00);
			g.drawString("-= 逃跑成功 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1) - 1, 0);
			frameCounter++;
			break;
		case 4:
			if (frameCounter > 20) {
				state = 2;
				escaped = false;
				break;
			}
			g.setColor(0);
			g.drawString("-= 逃跑失败 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1), 0);
			g.setColor(0xff0000);
			g.drawString("-= 逃跑失败 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1) - 1, 0);
			frameCounter++;
			break;
		// Same animation as state 4, with the 不能逃跑 text.
		case 5:
			if (frameCounter > 20) {
				state = 2;
				escaped = false;
				break;
			}
			g.setColor(0);
			g.drawString("-= 不能逃跑 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1), 0);
			g.setColor(0xff0000);
			g.drawString("-= 不能逃跑 =-", (KeyState.screenWidth - KeyState.font.stringWidth("-= 逃跑失败 =-")) / 2, KeyState.screenHeight / 2 - (frameCounter << 1) - 1, 0);
			frameCounter++;
			break;
		case 8:
			signal();
			break;
		// Draws nothing and waits frames 0 to 35 before moving on.
		case 9:
			if (frameCounter > 35) {
				state = 2;
				escaped = false;
				break;
			}
			frameCounter++;
			break;
		case 10:
			{
				Sprite anim = null;
				anim.paint(g, 0, 0);
				anim.nextFrame();
				if (anim.getFrame() == anim.getFrameCount() - 1)
				{
					state = 2;
					break;
				}
			}
			break;
		// Plays pendingAction's sprite at the actor's position. When the frame wraps to 0 the
		// action's state is set to 6, and any exception while drawing is ignored.
		case 11:
			try
			{
				int tx = actor.posX;
				int ty = actor.posY;
				Sprite animation = pendingAction.getSprite();
				animation.x = tx;
				animation.y = ty;
				animation.paint(g, 0, 0);
				animation.nextFrame();
				if (animation.getFrame() == 0)
				{
					pendingAction.state = 6;
				}
			}
			catch (Exception ex1) {
			}
			if (pendingAction.isFinished())
			{
				pendingAction.resetState();
				pendingAction = null;
				state = 2;
			}
			break;
		}
	}

	public final void onKeyHeld() {

	}

	public final void onKeyReleased() {

	}

	public final void release() {

	}

	/**
	 * 显示提示语
	 * @param text 提示语各行
	 */
	private void showTips(Vector text) {
		// The tip page is added, filled and removed within this one call, and the callers clear
		// text afterwards.
		GameTipPage tipPage = new GameTipPage();
		controller.add(tipPage);
		tipPage.setLines(text);
		controller.removeById(tipPage.id);
	}

	private void showMessage(String txt) {
		GameTipPage tipPage = new GameTipPage();
		controller.add(tipPage);
		tipPage.setText(txt);
		controller.removeById(tipPage.id);
	}
}
