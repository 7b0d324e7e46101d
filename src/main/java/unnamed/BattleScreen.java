/*
 * Runs one turn-based battle. A constructor stores the game state, scene and unit lists. load
 * swaps in battle music and sprites, then calls initUnits to seat enemies in the four front-row
 * slots and the player and enabled companions in the four back-row slots. runBattle then loops
 * turn by turn: a WaitApScene picks the acting Battler, a BattleScene plays its action, and the
 * loop ticks cooldowns and counts dead slots until one side is down or a turn returns true. The
 * outcome comes back as a Counter, and on every exit the battle sprites are dropped and the map
 * position saved in load is restored.
 */
package unnamed;

import java.util.Vector;

import com.easy.fairytaleII.main.GameScene;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen extends Component implements Resettable
{
    /**
     * Digit font for the HP and MP numbers on the status panels, loaded in load.
     */
    private NumberFont font;
    /**
     * Portrait grid cut in load into three cells of equal width; paint picks a cell by the panel's
     * position in the row, not by the back-row slot index.
     */
    private ImageSet headIcon;
    private Image hpBarImage;
    private Image shadeImage;
    private Image backgroundImage;
    /**
     * Left edge of the first status panel; load centres allyCount panels of 60 pixels, e.g. width
     * 240 with 3 allies gives (240 - 180) >> 1 = 30.
     */
    private int startX;
    /**
     * Top of the panels, set in load so the HP/MP bar image sits flush with the bottom of the
     * screen.
     */
    private int startY;
    /**
     * Enemy side: units from the caller's list, or ones generated from enemyNames, occupy these
     * four slots.
     */
    private Battler[] frontRow = new Battler[4];
    /**
     * Party side: the player and enabled companions. A unit that falls here keeps its slot, so a
     * revive can refill it.
     */
    private Battler[] backRow = new Battler[4];
    /**
     * Battler whose turn is running, or null between turns; paint leaves only this battler's panel
     * unshaded.
     */
    private Battler activeSlot = null;
    private GameState game;
    /**
     * Static, so it is shared by every BattleScreen and overwritten by each constructor that gets
     * past its checks.
     */
    protected static boolean escapeAllowed = true;
    private boolean tutorialBattle = false;
    private GameScene canvas;
    /**
     * The player plus each enabled companion, counted in load to size and centre the panel row.
     */
    private int allyCount = 0;
    /**
     * Enemy WarUnits; in a normal battle the randomly made enemies are appended here.
     */
    private Vector units;
    /**
     * Party-side list; initUnits appends the player and enabled companions to whatever the caller
     * passed.
     */
    private Vector participants;
    private String[] enemyNames;
    /**
     * Position of the map mover saved in load before the mover is cleared; releaseResources moves
     * it back here.
     */
    private int savedX;
    private int savedY;

    // 教学战斗构造函数
    public BattleScreen(GameState game, GameScene gameCanvas, Vector enemyUnits, Vector allyUnits)
    {
        super("CurrentWar".hashCode());
        // A null or empty argument prints a message and returns early, leaving canvas, game and
        // the lists null and escapeAllowed unchanged.
        if (game == null)
        {
            System.out.println("初始化教学战斗：_main对象不能为Null。");
            return;
        }
        if (gameCanvas == null)
        {
            System.out.println("初始化教学战斗：_canvas对象不能为Null。");
            return;
        }
        if (enemyUnits == null)
        {
            System.out.println("初始化教学战斗：_left对象不能为Null。");
            return;
        }
        if (enemyUnits.size() == 0)
        {
            System.out.println("初始化教学战斗：_left对象中不包含任何对象。");
            return;
        }
        this.canvas = gameCanvas;
        // Only the teaching constructor sets tutorialBattle, and runBattle skips the paid revive
        // prompt when it is true.
        tutorialBattle = true;
        escapeAllowed = false;
        this.game = game;
        this.units = enemyUnits;
        this.participants = allyUnits;
    }

    // 特殊战斗构造函数
    public BattleScreen(GameState game, boolean unused, GameScene gameCanvas, Vector enemyUnits, Vector allyUnits)
    {
        super("CurrentWar".hashCode());
        if (game == null)
        {
            System.out.println("实例化特殊战斗：_main对象不能为Null。");
            return;
        }
        if (gameCanvas == null)
        {
            System.out.println("实例化特殊战斗：_canvas对象不能为Null。");
            return;
        }
        if (enemyUnits == null)
        {
            System.out.println("实例化特殊战斗：_left对象不能为Null。");
            return;
        }
        if (enemyUnits.size() == 0)
        {
            System.out.println("实例化特殊战斗：_left对象中不包含任何对象。");
            return;
        }
        // Unlike the teaching battle, tutorialBattle stays false here, so a party wipe offers the
        // revive prompt.
        this.canvas = gameCanvas;
        escapeAllowed = false;
        this.game = game;
        this.units = enemyUnits;
        this.participants = allyUnits;
    }

    // 普通战斗构造函数
    public BattleScreen(GameState game, boolean escapable, GameScene gameCanvas, Vector enemyUnits, Vector allies, String[] enemyNames)
    {
        super("CurrentWar".hashCode());
        if (game == null)
        {
            System.out.println("实例化普通战斗：_main对象不能为Null。");
            return;
        }
        if (gameCanvas == null)
        {
            System.out.println("实例化普通战斗：_canvas对象不能为Null。");
            return;
        }
        // Only enemyNames is required here. Null unit lists are replaced by empty Vectors, because
        // initUnits appends to both.
        if (enemyNames == null)
        {
            System.out.println("实例化普通战斗：_enemy对象不能为Null。");
            return;
        }
        if (enemyNames.length == 0)
        {
            System.out.println("实例化普通战斗：_enemy对象中不包含任何元素。");
            return;
        }
        if (enemyUnits == null)
        {
            enemyUnits = new Vector();
        }
        if (allies == null)
        {
            allies = new Vector();
        }
        this.canvas = gameCanvas;
        escapeAllowed = escapable;
        this.game = game;
        this.units = enemyUnits;
        this.participants = allies;
        // A non-null enemyNames makes initUnits generate random enemies instead of seating the
        // units list as given.
        this.enemyNames = enemyNames;
    }

    /**
     * Must run after load has loaded the sprites, because it hands the player and its combatants
     * to back-row slots.
     */
    private void initUnits()
    {
        int unitIndex = 0;
        for (int i = 0; i < 4; i++)
        {
            frontRow[i] = new Battler(0);
            backRow[i] = new Battler(1);
        }
        // 初始化战斗坐标
        frontRow[0].posX = KeyState.screenWidth / 6;
        frontRow[0].posY = KeyState.screenHeight / 12 * 7;
        // Division binds before the shift, so width / 6 << 1 is twice width / 6. With a 240-pixel
        // width the front row sits at x = 40 and 80 and the back row at x = 200 and 160, mirroring
        // each other.
        frontRow[1].posX = KeyState.screenWidth / 6 << 1;
        frontRow[1].posY = KeyState.screenHeight / 12 << 3;
        frontRow[2].posX = KeyState.screenWidth / 6 << 1;
        frontRow[2].posY = KeyState.screenHeight / 12 * 9;
        frontRow[3].posX = KeyState.screenWidth / 6;
        frontRow[3].posY = KeyState.screenHeight / 12 * 10;
        backRow[0].posX = KeyState.screenWidth / 6 * 5;
        backRow[0].posY = KeyState.screenHeight / 12 * 7;
        backRow[1].posX = KeyState.screenWidth / 6 << 2;
        backRow[1].posY = KeyState.screenHeight / 12 << 3;
        backRow[2].posX = KeyState.screenWidth / 6 << 2;
        // screenHeight/24 << 4 is roughly two thirds of the height, about the same as screenHeight/12*8, but
        // integer division can round it differently.
        backRow[2].posY = KeyState.screenHeight / 24 << 4;
        backRow[3].posX = KeyState.screenWidth / 6 * 5;
        backRow[3].posY = KeyState.screenHeight / 12 * 10;
        // Between 1 and 4 random enemies are spawned, which fits the four front-row slots and the
        // four entries of frontSlots.
        int randomCount = RandomUtil.randomInt(1, 5);
        // Units fill the front row in the order slot 2, 1, 3, 0; more than four units
        // would index past frontSlots.
        int[] frontSlots = new int[]{2, 1, 3, 0};
        // With no enemyNames the caller's units are seated in list order. Otherwise randomCount
        // enemies are drawn by name, repeats allowed, and each is also appended to units.
        if (enemyNames == null)
        {
            while (unitIndex < units.size())
            {
                WarUnit u = (WarUnit)units.elementAt(unitIndex);
                frontRow[frontSlots[unitIndex]].setUnit(u);
                ++unitIndex;
            }
        }
        else
        {
            while (unitIndex < randomCount)
            {
                String enemy = enemyNames[RandomUtil.randomInt(0, enemyNames.length)];
                WarUnit unit = new WarUnit(16, enemy, game);
                frontRow[frontSlots[unitIndex]].setUnit(unit);
                units.addElement(unit);
                ++unitIndex;
            }
        }
        // The player always takes back-row slot 2, the same index frontSlots[0] gives the first
        // front-row unit.
        backRow[frontSlots[0]].setUnit(game);
        // participants is appended to, so entries the caller already placed in the list stay ahead
        // of the player.
        participants.addElement(game);
        // Companions fill back-row slots by backSlots, but companionIndex is incremented before use,
        // so the first enabled combatant lands in slot 0 and the second in slot 3; backSlots[0] is
        // never read. The party has two members, and DeathEffect moves the hero into the free slot 1.
        int[] backSlots = new int[]{1, 0, 3};
        int companionIndex = 0;
        // isEnabled is called on every entry here, so getParty has to return non-null entries at
        // this point.
        Combatant[] companions = game.getParty();
        for (int i = 0; i < companions.length; i++)
        {
            if (!companions[i].isEnabled()) continue;
            ++companionIndex;
            backRow[backSlots[companionIndex]].setUnit(companions[i]);
            participants.addElement(companions[i]);
        }
    }

    // 运行战斗主循环
    // 判断胜负方，推进回合
    public final Counter runBattle()
    {
        Counter battleState;
        while (true)
        {
            // Clearing activeSlot first makes paint shade every panel while the next actor is
            // being chosen.
            activeSlot = null;
            WaitApScene waitAp = new WaitApScene(frontRow, backRow);
            controller.add(waitAp);
            // getResult supplies the acting Battler. Its scene is removed by type id before the
            // action scene is added, so only one of the two is in the controller at a time.
            Battler actor = waitAp.getResult();
            activeSlot = actor;
            controller.removeById(WaitApScene.typeId);
            BattleScene battleScene = new BattleScene(frontRow, backRow, actor, game, tutorialBattle);
            controller.add(battleScene);
            // A true result ends the battle at once with value 3, before any cooldown or death
            // checks run.
            boolean ran = battleScene.runTurn();
            controller.removeById(BattleScene.warActionKey);
            if (ran)
            {
                battleState = new Counter();
                battleState.value = 3;
                break;
            }
            Counter state = new Counter();
            state.value = 2;
            // After every action, each occupied slot has hpChange and mpChange zeroed, and each
            // unit not marked status 2 loses one cooldown point, stopping at 0.
            for (int i = 0; i < 4; i++)
            {
                if (frontRow[i].unit != null)
                {
                    frontRow[i].hpChange = 0;
                    frontRow[i].mpChange = 0;
                    if (frontRow[i].status != 2 && frontRow[i].unit.getCooldown() > 0)
                    {
                        frontRow[i].unit.setCooldown(frontRow[i].unit.getCooldown() - 1);
                    }
                }
                if (backRow[i].unit == null) continue;
                backRow[i].hpChange = 0;
                backRow[i].mpChange = 0;
                if (backRow[i].status == 2 || backRow[i].unit.getCooldown() <= 0) continue;
                backRow[i].unit.setCooldown(backRow[i].unit.getCooldown() - 1);
            }
            // 统计前排死亡数
            int frontDead = 0;
            for (int i = 0; i < frontRow.length; i++)
            {
                if (frontRow[i].unit != null)
                {
                    // A unit whose HP has reached zero is removed and marked with status 2; empty
                    // slots also count as dead, so a front row with fewer than four units can
                    // still reach frontDead = 4.
                    if (frontRow[i].status != 2 && frontRow[i].unit.getHp() <= 0)
                    {
                        frontRow[i].unit = null;
                        frontRow[i].status = 2;
                    }
                    if (frontRow[i].status != 2) continue;
                }
                ++frontDead;
            }
            // 统计后排死亡数
            int backDead = 0;
            // Outcomes: 2 keeps looping, 0 ends when all four front slots are empty or dead, and 1
            // applies when all four back slots are empty or at HP 0 or below. The front check wins
            // if both hold.
            if (frontDead >= 4)
            {
                state.value = 0;
            }
            else
            {
                for (int i = 0; i < frontRow.length; i++)
                {
                    boolean dead = false;
                    if (backRow[i].unit != null)
                    {
                        // Back-row units are never nulled or marked here. A fallen ally stays
                        // seated with HP at or below zero, and a revive can refill it.
                        if (backRow[i].status != 2 ? backRow[i].unit.getHp() <= 0 : backRow[i].status == 2)
                        {
                            dead = true;
                        }
                    }
                    else {
                        dead = true;
                    }
                    if (dead) ++backDead;
                }
                if (backDead >= 4)
                {
                    state.value = 1;
                }
            }
            if (state.value == 2)
            {
                continue;
            }
            if (state.value != 1)
            {
                battleState = state;
                break;
            }

            boolean revived = false;

            // Teaching battles skip the prompt and end at once with value 1.
            if (tutorialBattle)
            {
                revived = false;
            }
            else
            {
                Vector defeat = new Vector();
                defeat.addElement("复活继续战斗");
                defeat.addElement("队伍数值全部恢复");
                defeat.addElement("并获得特殊药品");
                showDialog(defeat);
                ChoiceBox choiceBox = new ChoiceBox("ReLife".hashCode());
                controller.add(choiceBox);
                // Option 0 is the first entry of the semicolon-separated list, the revive choice;
                // any other answer takes the else branch.
                int option = choiceBox.showQuestion("是否原地复活？", "复活继续战斗;就这样躺下吧");
                controller.removeById(choiceBox.id);
                if (option == 0)
                {
                    PaidItem reviveItem = PaidItem.forId(8);
                    // A null result means nothing was applied: revived stays false and the battle
                    // ends with value 1 without restoring anyone.
                    String purchaseResult = PayDialog.applyItem(reviveItem, game, canvas);
                    if (purchaseResult != null)
                    {
                        revived = true;
                        for (int i = 0; i < backRow.length; i++)
                        {
                            if (backRow[i].unit == null) continue;
                            // Scale is left as it is, while HP and MP go to their maximum for
                            // every seated back-row unit, fallen ones included.
                            backRow[i].unit.setScale(backRow[i].unit.getScale());
                            backRow[i].unit.setHp(backRow[i].unit.getMaxHp());
                            backRow[i].unit.setMp(backRow[i].unit.getMaxMp());
                        }
                        // itemNames is read as name, count pairs, because the loop reads i + 1 and
                        // then skips it with ++i. For example {A, 2, B, 1} adds A with count 2 and
                        // B with count 1 and shows the lines A:2 and B:1.
                        int itemCount = GameData.itemNames.length;
                        if (itemCount >= 2)
                        {
                            ShopItem shopItem = new ShopItem();
                            Vector reward = new Vector();
                            reward.addElement("获得物品");
                            for (int i = 0; i < itemCount; i++)
                            {
                                Creature item = shopItem.createByName(GameData.itemNames[i]);
                                reward.addElement(GameData.itemNames[i] + ":" + GameData.itemNames[i + 1]);
                                item.setCount(Integer.parseInt(GameData.itemNames[++i]));
                                game.getInventory().add(item);
                            }
                            showDialog(reward);
                        }
                    }
                }
                else
                {
                    // Declining still refills HP and MP and resets scale to 1, but revived stays
                    // false, so the battle ends with value 1.
                    for (int i = 0; i < backRow.length; i++)
                    {
                        if (backRow[i].unit == null) continue;
                        backRow[i].unit.setScale(1);
                        backRow[i].unit.setHp(backRow[i].unit.getMaxHp());
                        backRow[i].unit.setMp(backRow[i].unit.getMaxMp());
                    }
                }
            }
            if (revived) continue;
            Counter gameOver = new Counter();
            gameOver.value = 1;
            battleState = gameOver;
            break;
        }
        // Always runs after the loop, on any result, to drop battle sprites and put the camera
        // back where load saved it.
        resetUnits();
        releaseResources();
        return battleState;
    }

    /**
     * Puts every seated back-row unit back to scale 1 before releaseResources drops the battle
     * sprites.
     */
    private void resetUnits()
    {
        for (int i = 0; i < backRow.length; i++)
        {
            if (backRow[i].unit == null) continue;
            backRow[i].unit.getName().equals(GameData.heroNames[0]);
            backRow[i].unit.setScale(1);
        }
    }

    public final void paint(Graphics g)
    {
        if (backgroundImage != null)
        {
            g.drawImage(backgroundImage, 0, 0, 0);
        }
        // Panels run left to right, one for each occupied back-row slot in slot order, 60 pixels
        // apart.
        int panelX = startX;
        int panelIndex = 0;
        for (int i = 0; i < backRow.length; i++)
        {
            Monster unit = backRow[i].unit;
            if (unit == null) continue;
            headIcon.drawRegion(g, panelIndex, panelX, startY, 0);
            g.drawImage(hpBarImage, panelX + 21, startY, 0);
            g.setColor(0xfb4b21);
            // Bars scale to 33 pixels with integer division: HP 50 of 120 gives 33 * 50 / 120 =
            // 13, and HP 0 gives an empty bar.
            g.fillRect(panelX + 24, startY + 9, 33 * unit.getHp() / unit.getMaxHp(), 3);
            font.drawText(g, new StringBuffer().append(unit.getHp()).append("").toString(), panelX + 38, startY + 2);
            g.setColor(0x31c5ee);
            g.fillRect(panelX + 24, startY + 22, 33 * unit.getMp() / unit.getMaxMp(), 3);
            font.drawText(g, new StringBuffer().append(unit.getMp()).append("").toString(), panelX + 38, startY + 15);
            // Every panel except the active battler's gets the shade image over it; between turns
            // all panels are shaded.
            if (activeSlot == null || !activeSlot.unit.equals(unit))
            {
                g.drawImage(shadeImage, startX + panelIndex * 60, startY, 0);
            }
            panelX += 60;
            ++panelIndex;
        }
        drawCells(g);
    }

    private void drawCells(Graphics g)
    {
        // The active battler is drawn first and then excluded in the loop by equals, so each cell
        // is drawn once per frame.
        if (activeSlot != null)
        {
            activeSlot.draw(g);
        }
        for (int i = 0; i < 4; i++)
        {
            if (!frontRow[i].equals(activeSlot))
            {
                frontRow[i].draw(g);
            }
            if (backRow[i].equals(activeSlot)) continue;
            backRow[i].draw(g);
        }
    }

    private void showDialog(Vector lines)
    {
        // The page is added, given its lines and removed by id, so it is in the controller only
        // for the duration of setLines.
        GameTipPage tipPage = new GameTipPage();
        controller.add(tipPage);
        tipPage.setLines(lines);
        controller.removeById(tipPage.id);
    }

    public final void onKeyPressed() {}

    public final void onKeyHeld() {}

    public final void onKeyReleased() {}

    private void releaseResources()
    {
        // Drops the battle sprites set in load for the player and each non-null companion. It then
        // moves the mover back to the position saved in load and passes the mover to
        // GameState.syncMover.
        game.setSprite(null);
        Combatant[] companions = game.getParty();
        for (int i = 0; i < companions.length; i++)
        {
            if (companions[i] == null) continue;
            companions[i].setSprite(null);
        }
        game.setOnLand(game.isOnLand());
        game.getMover().setPosition(savedX, savedY);
        GameState.syncMover(game.getMover());
    }

    public final void load()
    {
        // The mover's position must be read before setMover(null) clears it; releaseResources
        // restores this position after the battle.
        savedX = game.getMover().x;
        savedY = game.getMover().y;
        game.setMover(null);
        // Shared resources from the previous screen are released before the battle's own objects
        // are stored under their keys below.
        GameData.resources.release();
        // Music is swapped only when a track exists and music is enabled. The old track is paused
        // and released before fight.mid is loaded and resumed.
        if (MainMenuScreen.music != null && MainMenuScreen.musicEnabled)
        {
            MainMenuScreen.music.pause();
            MainMenuScreen.music.release();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadMusic("fight".hashCode(), "fight.mid");
            MainMenuScreen.music.resume();
        }

        Combatant[] combatants = game.getParty();
        game.setSprite(loadSprite("/war/0_war.sprite", "/war/0_war.png"));
        allyCount = 1;
        // Companion i uses files numbered i + 1 and the player uses 0, so companion 0 loads
        // /war/1_war.sprite. Any mover a companion still has is disposed first.
        for (int i = 0; i < combatants.length; i++)
        {
            if (combatants[i] == null || !combatants[i].isEnabled()) continue;
            ++allyCount;
            if (combatants[i].getMover() != null)
            {
                combatants[i].getMover().dispose();
                combatants[i].setMover(null);
            }
            combatants[i].setSprite(loadSprite(new StringBuffer().append("/war/").append(i + 1).append("_war.sprite").toString(),
                                               new StringBuffer().append("/war/").append(i + 1).append("_war.png").toString()));
        }

        initUnits();
        Sprite apHead = loadSprite("/fightHead/zhandoutouxiang.sprite", "/fightHead/zhandoutouxiang.png");
        GameData.resources.putObject("waitAp_apHead", apHead);
        Sprite actionMenu = loadSprite("/fightHead/zhandoujiemian.sprite", "/fightHead/zhandoukuang.png");
        GameData.resources.putObject("warAction_menu", actionMenu);
        Sprite deathMark = loadSprite("/image/shizi.sprite", "/image/shizi.png");
        GameData.resources.putObject("locationInfo_death", deathMark);
        Image img = loadImage("/war/arrowLeft.png");
        GameData.resources.putObject("selectMenu_lSelect", img);
        img = loadImage("/war/arrowRight.png");
        GameData.resources.putObject("selectMenu_rSelect", img);

        // The damage-number fonts are static fields on Skill and are cleared again in release.
        Skill.greenDigits = new NumberFont(loadImage("/war/green.png"), "0123456789", 16, 18);
        Skill.redDigits = new NumberFont(loadImage("/war/red.png"), "0123456789", 16, 18);

        this.font = new NumberFont(loadImage("/war/warLifeNo.png"), "1234567890", 5, 5);
        Image image = loadImage("/war/warHead.png");
        this.headIcon = new ImageSet();
        headIcon.addGrid(image, image.getWidth() / 3, image.getHeight());
        this.hpBarImage = loadImage("/war/warHMp.png");
        this.shadeImage = loadImage("/image/meng.png");
        // The path is built from the screen size: a 240x320 screen gives /240-320/ followed by
        // battleBgPrefix, 240X320 and .png.
        this.backgroundImage = loadImage(new StringBuffer().append("/").append(KeyState.screenWidth).append("-").append(KeyState.screenHeight)
                                         .append("/").append(GameData.battleBgPrefix).append(KeyState.screenWidth).append("X").append(KeyState.screenHeight)
                                         .append(".png").toString());
        this.startX = KeyState.screenWidth - 60 * allyCount >> 1;
        this.startY = KeyState.screenHeight - hpBarImage.getHeight();

        image = loadImage("/image/okAndCancel.png");
        ImageSet okCancel = new ImageSet();
        // The ok/cancel image is split into two rows of half its height, the arrow image into four
        // equal columns, and the goods icons into 16x16 cells.
        okCancel.addGrid(image, image.getWidth(), image.getHeight() >> 1);
        GameData.resources.putObject("okAndCancel", okCancel);
        ImageSet goodsIcons = new ImageSet();
        goodsIcons.addGrid(loadImage("/image/goodsIco.png"), 16, 16);
        GameData.resources.putObject("goodsIco", goodsIcons);
        image = loadImage("/image/arrow_1.png");
        ImageSet arrows = new ImageSet();
        arrows.addGrid(image, image.getWidth() >> 2, image.getHeight());
        GameData.resources.putObject("arrow", arrows);
        image = loadImage("/image/numberDefault.png");
        NumberFont numberFont = new NumberFont(image, " 0123456789/+-", 7, 12);
        GameData.resources.putObject("imgNumberDefault", image);
        GameData.resources.putObject("numberDefaultWord", numberFont);
        // Set only after every battle asset has been stored, to signal the loading screen.
        LoadingScreen.loadFinished = true;
    }

    public final void release()
    {
        // Clears the static digit fonts and shared resources and nulls the rows and game, so this
        // instance cannot run or paint another battle afterwards.
        Skill.greenDigits = null;
        Skill.redDigits = null;
        GameData.resources.release();
        units = null;
        participants = null;
        enemyNames = null;
        headIcon = null;
        hpBarImage = null;
        frontRow = null;
        backRow = null;
        activeSlot = null;
        game = null;
        backgroundImage = null;
        canvas = null;
        font = null;
        shadeImage = null;
    }
}
