/*
 * Runs the overworld map scene: it builds or restores the shared player state, places the hero on
 * the map, turns direction keys into movement, counts steps toward random encounters, and runs
 * battles, reward collection and story quest counters. Most state is static (gameState,
 * sceneManager, mainHost, entryPoint), so the static helpers showMessage, showTips, collectRewards
 * and addStorySkills reach the same objects as the instance methods. onEnter needs gameState to be
 * set, and load sets it whenever it is null. Sub-screens such as the loading screen, menus,
 * battles, dialogs and tips follow one order: add to the controller, wait on them or let them run,
 * then remove them by id. In most branches the map scene is disabled while they run and re-enabled
 * afterwards.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * 游戏场景
 */
public class GameScene extends Scene implements Resettable, Listener {

    protected String mapPath = "/combinmap";
    /**
     * Set by loadSprite and cleared to null by releaseSprite.
     */
    protected Sprite spiritSprite;
    /**
     * Enemies of the current battle. The vector is handed to BattleScreen and then read by
     * collectRewards and the beeswax count, which cast each element to WarUnit. onPause empties it
     * and nulls it after rewards are paid, and runBattle makes a fresh one.
     */
    private Vector items = null;

    /**
     * Party side of the current battle. collectRewards casts each element to Monster, so only
     * Monster objects may be placed here.
     */
    private Vector allies = null;
    /**
     * While this is null, onPause never counts steps, so random encounters cannot start on this
     * map. When it is set, it is passed to BattleScreen as the monster list.
     */
    protected String[] monsterNames = null;

    // 移动计数
    public int stepCount = 0;
    // 步进步数
    private int moveStep = 3;

    // 遇敌随机区间
    private int turnMin = 30;
    /**
     * turnMin and turnMax are the bounds given to RandomUtil.randomInt whenever a new encounter
     * threshold is drawn.
     */
    private int turnMax = 51;
    // 下次遇敌阈值
    private int nextEvent = 0;

    /**
     * Assigned from scene.controller in onEnter. Because of that, showMessage and showTips only
     * work after some scene has entered, and until another GameScene enters it is the same object
     * as this.scene.controller.
     */
    public static ObjectManager sceneManager;
    /**
     * Index of the "JP" box used as the start point in onEnter. A load from the menu sets it to
     * -1.
     */
    public static int entryPoint = 0;
    /**
     * Used here only in the menu load branch, to load the map named in the save.
     */
    public com.easy.fairytaleII.main.GameScene gameCanvas;

    // 主控制单位
    private Mover focusUnit;

    // 玩家状态
    public static GameState gameState;
    // 主控引用
    public static com.easy.fairytaleII.main.GameScene mainHost;
    // 主线任务进度
    public QuestProgress currentQuest;
    // 交互遇敌标志
    private boolean interactive = false;

    // 队员移动到主控位置
    public final void moveMovableUnits() {
        // The panel id is the hash of the same literal that is removed below, so the two strings
        // must stay identical.
        ObserverPanel observerPanel = new ObserverPanel("MoiveControl".hashCode());
        observerPanel.setEnabled(true);
        // Matching sprites are collected first and moved afterwards, so the sprite list is not
        // changed while it is being scanned.
        Vector movers = new Vector();
        for (int i = 0; i < this.scene.sprites.size(); i++) {
            Object sprite = this.scene.sprites.get(i);
            // Only the movers of members 0 and 1 are collected, so getParty() must hold at least
            // two entries here.
            if (sprite.equals(gameState.getParty()[0].getMover())
                    || sprite.equals(gameState.getParty()[1].getMover())) {
                movers.addElement(this.scene.sprites.get(i));
            }
        }
        // Each party mover gets a two-point path, from where it stands to the hero's position, and
        // keeps its current facing sequence.
        for (int j = 0; j < movers.size(); j++) {
            Mover mover = (Mover) movers.elementAt(j);
            mover.initMovement();
            mover.getMovement().addPoint(new PathPoint(
                    mover.x, mover.y, 3, 3, mover.getSequence(), 0));
            mover.getMovement().addPoint(new PathPoint(
                    gameState.getMover().x, gameState.getMover().y, 3, 3, mover.getSequence(), 0));
            observerPanel.register(mover, false);
        }
        // The panel runs inside the controller while await is pending and is removed by its id
        // once await returns.
        this.scene.controller.add(observerPanel);
        observerPanel.await();
        this.scene.controller.removeById("MoiveControl".hashCode());
        // Once they reach the hero, the party sprites are taken off the map, so only the hero
        // stays visible.
        for (int k = 0; k < movers.size(); k++) {
            this.scene.sprites.remove(movers.elementAt(k));
        }
    }

    // 设置玩家状态
    public static void setGameState(GameState gameState) {
        GameScene.gameState = gameState;
    }

    // 设置主控
    public static void setMainHost(com.easy.fairytaleII.main.GameScene mainHost) {
        GameScene.mainHost = mainHost;
    }

    // 显示对话框
    public final void showDialog(int faceType, String name, String text, int faceSlot, boolean release) {
        // A single dialog is kept in GameData and reused across calls. Passing release=true frees
        // its images and nulls it, so the next call builds a new one.
        if (GameData.speakDialog == null) {
            GameData.speakDialog = new SpeakDialogPage();
        }
        this.scene.controller.add(GameData.speakDialog);
        GameData.speakDialog.show(faceType, name, text, faceSlot);
        // The dialog is removed by its static id right after show returns, so it is on screen only
        // for the length of that call.
        this.scene.controller.removeById(SpeakDialogPage.speakDialogId);
        if (release) {
            GameData.speakDialog.releaseImages();
            GameData.speakDialog = null;
        }
    }

    // 进入场景延迟加载
    public void onEnter() {
        // This must come before any showMessage or showTips call, because those helpers use
        // sceneManager.
        sceneManager = this.scene.controller;
        // The map stays disabled while the loading screen is shown. It is enabled again only at
        // the end, after the hero has been placed.
        this.scene.setEnabled(false);
        sceneManager.add(GameData.loadingScreen);
        // The loading work is run through AsyncRunner with this scene as its task, while the
        // loading screen is awaited on the current path.
        new AsyncRunner(this);
        GameData.loadingScreen.await();
        sceneManager.removeAt(LoadingScreen.loadingId);
        gameState.setMapName(this.scene.mapName);
        // entryPoint is -1 after a menu load. In that case the saved position is kept and the map's
        // "JP" start point is not looked up.
        if (entryPoint != -1) {
            gameState.getMover().setPosition(this.scene.getBoxCenterX("JP", entryPoint),
                    this.scene.getBoxCenterY("JP", entryPoint));
        }

        // Frame 0 shows the hero standing still after entering.
        gameState.getMover().setFrame(0);
        setFocusUnit(gameState.getMover());
        this.scene.setPlayer(gameState.getMover());
        this.scene.centerOn(
                gameState.getMover(),
                gameState.getMover().x,
                gameState.getMover().y);
        this.scene.controller.add(this.scene);
        // The first encounter threshold is drawn here. onPause draws the next one after each
        // battle.
        nextEvent = RandomUtil.randomInt(turnMin, turnMax);
        // A TwoWindowEffect may be left in the controller by an earlier transition, and it is
        // removed only if it is present.
        if (this.scene.controller.get(TwoWindowEffect.windowId) != null) {
            this.scene.controller.removeAt(TwoWindowEffect.windowId);
        }
        // The hero is added to the sprites after the scene is back in the controller, and input is
        // enabled last.
        this.scene.sprites.add(gameState.getMover());
        this.scene.setEnabled(true);
    }

    // 初始化状态与界面
    public void load() {

        // The state is built only when none exists: on first start, and after returning to the
        // title or a game over, since both set gameState to null.
        if (gameState == null) {
            Skill.initRegistry();
            GameData.shadowImage = loadImage("/image/yz.png");
            RpgMapLayer.loadMarkerSprite("/image", "dlg.sprite", "DLG.png");
            SaveStore store = new SaveStore("main");
            GameState player = new GameState(1);
            // Record 1 is read only when the store reports more than one record. Otherwise the
            // fresh GameState(1) is used as it is.
            if (store.getRecordCount() > 1) {
                InputStream inputStream = store.loadRecord(1);
                DataReader dataReader = new DataReader(inputStream);
                try {
                    player.read(dataReader);
                    dataReader.close();
                    inputStream.close();
                    store.close();
                } catch (Exception exception) {
                    System.out.println("读取出错了!");
                    exception.printStackTrace();
                }
            }
            // Under the same record condition, HP and MP are refilled to their maximums after
            // loading.
            if (store.getRecordCount() > 1) {
                player.setHp(player.getMaxHp());
                player.setMp(player.getMaxMp());
            }
            store.close();
            player.setEnabled(true);
            gameState = player;
            // Every state built here gets a main story quest with one counter that needs 1,
            // starting at stage value 3. Later code compares this value with 5, 6, 28, 29, 64 and
            // 80.
            QuestProgress questProgress = new QuestProgress();
            questProgress.itemNames = new String[]{"主线剧情"};
            questProgress.requiredCounts = new int[]{1};
            questProgress.currentCounts = new int[]{0};
            questProgress.key = "主线剧情";
            questProgress.label = "";
            questProgress.note = "";
            questProgress.setValue(3);
            player.getQuests().add(questProgress);
        }
        // Switches from the menu track to the main track only when music exists, its started flag
        // is 1 and sound is enabled. The flag then becomes 2, so this runs at most once until the
        // flag is set back to 1.
        if (MainMenuScreen.music != null
                && MainMenuScreen.musicStarted == 1
                && MainMenuScreen.musicEnabled) {
            MainMenuScreen.musicStarted = 2;
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadMusic("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        // Later code dereferences currentQuest without a null check (onPause, runEncounter,
        // gatherAt), so the "主线剧情" quest must exist in gameState.
        currentQuest = (QuestProgress) gameState.getQuests().getByKey("主线剧情");

    }

    public void onResult(int n) {
    }

    // 设置主控
    public final void setFocusUnit(Mover mover) {
        // Also tells the map which sprite it should treat as the player.
        this.focusUnit = mover;
        this.scene.setPlayer(this.focusUnit);
    }

    // 主菜单与商城按键处理
    public final void onExit() {
        // The left soft key opens the main menu. Its selected index picks one of seven actions, 0
        // through 6, and any other value just re-enables the map.
        if (KeyState.isKeyPressed(KeyState.keySoftLeft)) {
            this.scene.setEnabled(false);
            MainMenuPanel menu = new MainMenuPanel(7, 50, 17, 19, 6, 7, "/image", "mainMenu.png");
            this.scene.controller.add(menu);
            int choice = menu.getSelectedIndex();
            this.scene.controller.removeById(MainMenuPanel.mainMenuId);
            switch (choice) {
                case 0:
                    QuestProgress questProgress = (QuestProgress) gameState.getQuests().getByKey("主线剧情");
                    // At stage 64 the status menu is refused with a message, and the map is
                    // re-enabled without being removed.
                    if (questProgress.getValue() == 64) {
                        showMessage("先救雷亚斯");
                        this.scene.setEnabled(true);
                        return;
                    }
                    // The map layer is taken out while the status menu loads and is put back after
                    // the menu closes.
                    sceneManager.removeAt(RpgMapLayer.RPG_MAP_ID);
                    sceneManager.add(GameData.loadingScreen);
                    TitleMenu statusMenu = new TitleMenu(false);
                    new AsyncRunner(statusMenu);
                    GameData.loadingScreen.await();
                    sceneManager.removeAt(LoadingScreen.loadingId);
                    this.scene.controller.add(statusMenu);
                    // The pages are added in this order: properties, equipment, goods.
                    PropertyPage propertyPage = new PropertyPage(statusMenu, gameState);
                    HardwarePage hardwarePage = new HardwarePage(statusMenu, gameState);
                    GoodsPage goodsPage = new GoodsPage(statusMenu, gameState);
                    statusMenu.addPage(propertyPage);
                    statusMenu.addPage(hardwarePage);
                    statusMenu.addPage(goodsPage);
                    statusMenu.await();
                    this.scene.controller.removeById(statusMenu.id);
                    GameData.loadingScreen.onKeyReleased();
                    sceneManager.add(this.scene);
                    this.scene.setEnabled(true);
                    return;
                case 1:
                    this.scene.setEnabled(false);
                    TaskPage taskPage = new TaskPage(gameState);
                    sceneManager.add(taskPage);
                    taskPage.await();
                    sceneManager.removeById(taskPage.id);
                    this.scene.setEnabled(true);
                    return;
                case 2:
                    SoundSettingsWindow soundSettingsWindow = new SoundSettingsWindow();
                    this.scene.controller.add(soundSettingsWindow);
                    // The window's choice is stored straight into the global sound flag. When
                    // sound is on, any existing track is released and the main track is loaded
                    // again. When it is off, the track is paused, released and dropped.
                    MainMenuScreen.musicEnabled = soundSettingsWindow.isSoundOn();
                    this.scene.controller.removeById(soundSettingsWindow.id);
                    if (MainMenuScreen.musicEnabled) {
                        MainMenuScreen.musicStarted = 2;
                        if (MainMenuScreen.music != null) {
                            MainMenuScreen.music.release();
                            MainMenuScreen.music = null;
                        }
                        MainMenuScreen.music = GameData.loadMusic("main".hashCode(), "main.mid");
                        MainMenuScreen.music.resume();
                    } else if (MainMenuScreen.music != null) {
                        MainMenuScreen.music.pause();
                        MainMenuScreen.music.release();
                        MainMenuScreen.music = null;
                    }
                    this.scene.setEnabled(true);
                    return;
                case 3: {
                    SaveStore saveStore = new SaveStore("main");
                    ByteDataOutput byteDataOutput = new ByteDataOutput();
                    try {
                        // The hero's position and map name are copied into the state before write,
                        // which is how the load branch can restore them.
                        gameState.setSavedX(gameState.getMover().x);
                        gameState.setSavedY(gameState.getMover().y);
                        gameState.setMapName(this.scene.mapName);
                        gameState.write(byteDataOutput);
                        byteDataOutput.flush();
                        // The save always lands in record 1. It is added when the store is empty
                        // and overwritten otherwise.
                        if (saveStore.getRecordCount() < 1) {
                            saveStore.addRecord(byteDataOutput.toBytes());
                        } else {
                            saveStore.setRecord(1, byteDataOutput.toBytes());
                        }
                        byteDataOutput.close();
                        saveStore.close();
                        showMessage("保存成功");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // Whether saving succeeds or fails, the map is re-enabled after the
                        // message.
                        showMessage("保存失败");
                    }
                    this.scene.setEnabled(true);
                    return;
                }
                case 4: {
                    try {
                        new SaveStore("main").close();
                        SaveStore saveStore = new SaveStore("main");
                        if (saveStore.getRecordCount() < 1) {
                            showMessage("暂无存档");
                            saveStore.close();
                        } else {
                            // The previous state is kept so that a failed read can put it back.
                            GameState current = gameState;
                            gameState = null;
                            gameState = new GameState(1);
                            InputStream inputStream = saveStore.loadRecord(1);
                            DataReader dataReader = new DataReader(inputStream);
                            try {
                                gameState.read(dataReader);
                                // The facing sequence is captured right after reading and set
                                // again after applySkills and the position change, so the saved
                                // facing is what the player sees.
                                int sequence = gameState.getMover().getSequence();
                                dataReader.close();
                                inputStream.close();
                                saveStore.close();
                                showMessage("读取成功");
                                // Skills are applied to party members 0 and 1, so the loaded party
                                // must hold at least two entries.
                                GameState.applySkills(gameState.getParty()[0]);
                                GameState.applySkills(gameState.getParty()[1]);
                                gameState.getMover().setPosition(gameState.getSavedX(), gameState.getSavedY());
                                gameState.getMover().setSequence(sequence);
                                entryPoint = -1;
                                // The map named in the save is loaded through gameCanvas, and
                                // onEnter then keeps the restored position because entryPoint is
                                // -1.
                                this.gameCanvas.loadScene(gameState.getMapName(), this.scene.controller);
                            } catch (Exception exception) {
                                System.out.println("读的时候有错!11");
                                exception.printStackTrace();
                                // The game goes on as it was before the load.
                                saveStore.close();
                                gameState = current;
                                this.scene.setEnabled(true);
                                return;
                            }
                            // After a successful load, the view is centered on the saved
                            // coordinates.
                            this.scene.centerOn(
                                    gameState.getMover(),
                                    gameState.getSavedX(),
                                    gameState.getSavedY());
                        }
                    } catch (Exception exception) {
                    }
                    this.scene.setEnabled(true);
                    return;
                }
                // Returning to the title drops gameState, so load will rebuild it on the next
                // entry.
                case 5:
                    // mainHost.init is called with gameState already null, so the next load starts
                    // from a new or saved state.
                    gameState = null;
                    mainHost.init();
                    break;
                case 6:
                    // Until stealth has been bought, this shows two tip lines and opens the pay
                    // dialog. After that, each selection toggles stealth on or off.
                    if (!gameState.hasStealth()) {
                        Vector lines = new Vector();
                        lines.addElement("隐身功能未开启");
                        lines.addElement("请到商城中购买");
                        showTips(lines);
                        PayDialog payDialog = new PayDialog(gameState, mainHost);
                        this.scene.controller.add(payDialog);
                        payDialog.await();
                        // The dialog is added through this.scene.controller and removed through
                        // sceneManager, which pairs up because both hold the same controller after
                        // onEnter.
                        sceneManager.removeById(payDialog.id);
                    } else {
                        if (gameState.isStealth()) {
                            gameState.setStealth(false);
                            showMessage("【关闭】隐身");
                        } else {
                            gameState.setStealth(true);
                            showMessage("【开启】隐身");
                        }
                    }
                    this.scene.setEnabled(true);
                    return;
                default:
                    break;
            }
            // Reached by case 5 and by unknown indices.
            this.scene.setEnabled(true);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
            // The right soft key takes the map layer out, opens the pay dialog, and puts the map
            // layer back when the dialog closes.
            sceneManager.removeAt(((RpgMapLayer) this.scene).id);
            PayDialog payDialog = new PayDialog(gameState, mainHost);
            this.scene.controller.add(payDialog);
            payDialog.await();
            sceneManager.removeById(PayDialog.payDialogId);
            sceneManager.add(this.scene);
            return;
        }
    }

    // 主更新入口
    public void onPause() {

        // 移动控制
        this.moveUnitByKey(gameState.getMover());
        // A step is counted whenever any direction key is pressed, whether or not moveSprite
        // actually moved the hero.
        if (this.monsterNames != null && (KeyState.isKeyPressed(KeyState.key2) || KeyState.isKeyPressed(KeyState.key4) || KeyState.isKeyPressed(KeyState.key6) || KeyState.isKeyPressed(KeyState.key8) || KeyState.isKeyPressed(KeyState.keyUp) || KeyState.isKeyPressed(KeyState.keyDown) || KeyState.isKeyPressed(KeyState.keyLeft) || KeyState.isKeyPressed(KeyState.keyRight))) {

            // 隐身未开启时计步遇敌
            if (!gameState.hasStealth() || (gameState.hasStealth() && !gameState.isStealth())) {
                this.stepCount++;
                // The test is an exact match. Before the battle starts, the counter goes back to 0
                // and the next threshold is drawn.
                if (this.stepCount == this.nextEvent) {
                    this.scene.setEnabled(false);
                    this.stepCount = 0;
                    this.nextEvent = RandomUtil.randomInt(this.turnMin, this.turnMax);
                    // A result of 0 pays rewards and 1 ends the game. Any other value, such as 3,
                    // just re-enables the map.
                    switch (this.runBattle().value) {
                        case 0:
                            Vector lines = collectRewards(this.items, this.allies);
                            GameTipPage tipPage = new GameTipPage();
                            // The reward tip stays up for 200 frames.
                            tipPage.displayFrames = 200;
                            this.scene.controller.add(tipPage);
                            tipPage.setLines(lines);
                            this.scene.controller.removeAt(GameTipPage.gameTipsId);
                            // At stage 28, each defeated "怪物B" yields one beeswax whenever
                            // randomInt(1, 11) returns less than 8. The quest counter advances
                            // only if the "采集蜂蜡" quest exists, but the count shown still includes
                            // every beeswax found.
                            if (this.currentQuest.getValue() == 28) {
                                int beeswaxCount = 0;
                                QuestProgress beeswaxQuest = (QuestProgress) gameState.getQuests().getByKey("采集蜂蜡");
                                for (int i = 0; i < this.items.size(); i++) {
                                    WarUnit unit = (WarUnit) this.items.elementAt(i);
                                    if (unit.getName().equals("怪物B") && RandomUtil.randomInt(1, 11) < 8) {
                                        beeswaxCount++;
                                        if (beeswaxQuest != null) {
                                            beeswaxQuest.currentCounts[0]++;
                                        }
                                    }
                                }
                                if (beeswaxQuest != null && beeswaxQuest.isComplete()) {
                                    this.currentQuest.label = "蜂蜡已经采集完毕了，快去交给武器店老板吧！";
                                    this.currentQuest.note = "";
                                    showMessage("蜂蜡采集完毕");
                                    // Finishing the beeswax quest moves the main story from 28 to
                                    // 29, so this collection step runs no more.
                                    this.currentQuest.setValue(29);
                                } else {
                                    if (beeswaxCount != 0) {
                                        showMessage("获得蜂蜡：" + beeswaxCount + "个");
                                    }
                                }
                            }
                            // Both battle vectors are emptied and dropped here. runBattle creates
                            // new ones for the next fight.
                            this.items.removeAllElements();
                            this.items = null;
                            this.allies.removeAllElements();
                            this.allies = null;
                            break;
                        case 1:
                            // This returns without re-enabling the map, because showGameOver has
                            // already cleared gameState and restarted the host.
                            this.showGameOver();
                            return;
                        default:
                            break;
                    }
                    this.scene.setEnabled(true);
                }
            }
        }
    }

    // 显示遇敌界面
    private Counter runBattle() {
        // The hero is taken out of focus and off the map while the battle runs. It is put back,
        // with frame 0, after the battle ends.
        this.focusUnit = null;
        this.scene.sprites.remove(gameState.getMover());
        this.items = new Vector();
        this.allies = new Vector();
        // interactive is true only inside gatherAt, so random encounters pass true here and hive
        // gathering passes false.
        BattleScreen battleScreen = new BattleScreen(gameState, !interactive, mainHost, this.items, this.allies, this.monsterNames);
        this.scene.sprites.remove(gameState.getMover());
        // The map layer is replaced by the loading screen, then by the battle screen, and is added
        // back before returning.
        sceneManager.removeAt(RpgMapLayer.RPG_MAP_ID);
        sceneManager.add(GameData.loadingScreen);
        new AsyncRunner(battleScreen);
        GameData.loadingScreen.await();
        sceneManager.removeAt(LoadingScreen.loadingId);
        this.scene.controller.add(battleScreen);
        Counter counter = battleScreen.runBattle();
        this.scene.controller.removeById(battleScreen.id);
        // After a result of 0 or 3, the main track is reloaded, but only when music exists and
        // sound is enabled.
        if ((counter.value == 0 || counter.value == 3) && MainMenuScreen.music != null && MainMenuScreen.musicEnabled) {
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadMusic("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        gameState.getMover().setFrame(0);
        this.setFocusUnit(gameState.getMover());
        this.scene.sprites.add(gameState.getMover());
        sceneManager.add(this.scene);
        return counter;
    }

    // 计算奖励信息
    private static Vector collectRewards(Vector enemies, Vector allies) {
        // Sums gold and experience over all enemies, adds the first crystal and the first item
        // name of each unit to the inventory, and builds the tip lines. A null entry is skipped.
        String crystalName = null;
        String itemName = null;
        StringBuffer drops = new StringBuffer();
        Vector lines = new Vector();
        int gold = 0;
        int exp = 0;
        for (int i = 0; i < enemies.size(); i++) {
            WarUnit unit = (WarUnit) enemies.elementAt(i);
            if (unit != null) {
                // 每个单位单独统计掉落
                crystalName = null;
                itemName = null;
                if (unit.getCrystalNames() != null) {
                    crystalName = unit.getCrystalNames()[0];
                    gameState.getInventory().add(new ShopItem().createByName(crystalName));
                }
                if (unit.getItemNames() != null) {
                    itemName = unit.getItemNames()[0];
                    gameState.getInventory().add(new Gear().findByName(itemName));
                }
                if (itemName != null) {
                    drops.append(itemName);
                }
                if (crystalName != null) {
                    // Within one unit the item comes first and the crystal follows after "，". For
                    // example, item "X" with crystal "Y" gives "X，Y".
                    if (drops.length() != 0) {
                        drops.append("，" + crystalName);
                    } else {
                        drops.append(crystalName);
                    }
                }
                // Doubling is done with a left shift. For example, a unit worth 15 exp gives 30
                // while double exp is active, and gold is doubled the same way.
                if (gameState.hasDoubleExp()) {
                    exp += unit.getExp() << 1;
                } else {
                    exp += unit.getExp();
                }
                if (gameState.hasDoubleGold()) {
                    gold += unit.computeGold() << 1;
                } else {
                    gold += unit.computeGold();
                }
            }
        }
        // Gold is always added to the money total. Each tip line appears only when its value is
        // nonzero or the drop text is non-empty.
        gameState.setMoney(gameState.getMoney() + gold);
        if (gold != 0) {
            lines.addElement("金币：" + gold);
        }
        if (exp != 0) {
            lines.addElement("经验值：" + exp);
        }
        if (drops.length() != 0) {
            lines.addElement("获得" + drops.toString());
        }
        // Experience is not split like gold: each living monster in allies, the hero included,
        // receives the whole exp. For example, units worth 10 and 20 with double exp give
        // exp = 60, and each living monster gains 60.
        for (int i = 0; i < allies.size(); i++) {
            Monster monster = (Monster) allies.elementAt(i);
            if (monster != null) {
                if (monster.getHp() > 0) {
                    monster.setExp(monster.getExp() + exp);
                    // The level-up messages are copied into the reward lines and then cleared from
                    // the returned vector.
                    Vector levelMessages = monster.gainExp();
                    if (levelMessages != null) {
                        for (int j = 0; j < levelMessages.size(); ++j) {
                            lines.addElement(levelMessages.elementAt(j));
                        }
                        levelMessages.removeAllElements();
                    }
                }
            }
        }
        // The lines come in this order: gold, experience, drops, then any level-up messages.
        return lines;
    }

    // 显示GameOver
    public final void showGameOver() {
        // The map layer is taken out before the game over text scrolls. Afterwards the state is
        // dropped and the host is re-initialized, as on returning to the title.
        this.scene.controller.removeAt(((RpgMapLayer) this.scene).id);
        TextScrollScreen gameOver = new TextScrollScreen("游戏结束", "请再接再厉，勇闯难关", true);
        this.scene.controller.add(gameOver);
        gameOver.await();
        this.scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
        this.scene.controller.removeById(gameOver.id);
        gameState = null;
        mainHost.init();
    }

    // 主控回到第0帧
    public final void onUpdate() {

        // Sets the hero back to its standing frame.
        gameState.getMover().setFrame(0);
    }

    // 键盘控制移动
    protected final void moveUnitByKey(Mover mover) {

        // Each branch sets the facing, advances the walk frame and moves the sprite along one axis
        // only. A diagonal key pair therefore resolves to the horizontal move.
        if (KeyState.isKeyPressed(KeyState.keyLeft)
                || KeyState.isKeyPressed(KeyState.key4)) {
            // Sequence numbering used throughout: 0 moves up (-y), 1 down (+y), 2 left (-x), 3
            // right (+x). Only the first matching key moves, once per call, by moveStep (3) times
            // the map layer's step (4): 12 pixels.
            mover.setSequence(2);
            mover.nextFrame();
            this.scene.moveSprite(mover, -this.moveStep, 0);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyRight)
                || KeyState.isKeyPressed(KeyState.key6)) {
            mover.setSequence(3);
            mover.nextFrame();
            this.scene.moveSprite(mover, this.moveStep, 0);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyUp)
                || KeyState.isKeyPressed(KeyState.key2)) {
            mover.setSequence(0);
            mover.nextFrame();
            this.scene.moveSprite(mover, 0, -this.moveStep);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyDown)
                || KeyState.isKeyPressed(KeyState.key8)) {
            mover.setSequence(1);
            mover.nextFrame();
            this.scene.moveSprite(mover, 0, this.moveStep);
            return;
        }
    }

    // 事件处理
    public final void onEvent(int id, Object source) {
    }

    // 消息回调处理
    public final void onMessage(Object object) {
        // A message that comes from the main menu or the pay dialog closes that window and
        // re-enables the map. Messages from any other object are ignored.
        if (object.equals(this.scene.controller.get(MainMenuPanel.mainMenuId))) {
            this.scene.controller.removeById(MainMenuPanel.mainMenuId);
            this.scene.setEnabled(true);
            return;
        } else if (object.equals(
                this.scene.controller.get(PayDialog.payDialogId))) {
            this.scene.controller.removeById(PayDialog.payDialogId);
            this.scene.setEnabled(true);
            return;
        }
    }

    // 采集蜂房（战斗胜利后计数）
    protected final void gatherAt(int hiveIndex) {
        // interactive is raised only for this one battle, so runBattle gives BattleScreen false
        // for its flag, and it is cleared straight after.
        this.interactive = true;
        Counter counter = this.runBattle();
        this.interactive = false;
        // A win adds one hive and pays the normal rewards, and a result of 1 ends the game. Unlike
        // beeswax, finishing the hive quest updates only the label and note, not the story stage.
        if (counter.value == 0) {
            QuestProgress questProgress = (QuestProgress) gameState.getQuests().getByKey("采集蜂房");
            if (questProgress != null) {
                int[] currentCounts = questProgress.currentCounts;
                // hiveIndex selects which counter of the "采集蜂房" quest is incremented, so it must
                // be a valid index into currentCounts.
                currentCounts[hiveIndex] = currentCounts[hiveIndex] + 1;
                showMessage("获得一个蜂房");
                if (questProgress.isComplete()) {
                    this.currentQuest.label = "蜂房已经采集完毕了，快去交给村民吧！";
                    this.currentQuest.note = "";
                    showMessage("蜂房采集完毕");
                }
            }
            Vector lines = collectRewards(this.items, this.allies);
            GameTipPage tipPage = new GameTipPage();
            tipPage.displayFrames = 200;
            this.scene.controller.add(tipPage);
            tipPage.setLines(lines);
            this.scene.controller.removeAt(GameTipPage.gameTipsId);
            this.scene.setEnabled(true);
            return;
        } else if (counter.value == 1) {
            this.showGameOver();
        }
    }

    // 与对象交互时双方互相面对
    public void onTouch(SceneObject actor) {
        // Each side turns to face the other along the axis with the larger distance, and a tie
        // uses the vertical axis. For example, hero (10,50) and sprite (40,60) give dx 30 > dy 10
        // with the hero on the left, so the sprite faces 2 (left) and the hero faces 3 (right). A
        // sprite with only one sequence keeps it.
        this.scene.setEnabled(false);
        Mover hero = gameState.getMover();
        Sprite sprite = (Sprite) actor;
        if (Math.abs(hero.x - sprite.x) > Math.abs(hero.y - sprite.y)) {
            if (hero.x < sprite.x) {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(2);
                }
                hero.setSequence(3);
            } else {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(3);
                }
                hero.setSequence(2);
            }
        } else {
            if (hero.y < sprite.y) {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(0);
                }
                hero.setSequence(1);
            } else {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(1);
                }
                hero.setSequence(0);
            }
        }
        hero.setFrame(0);
        sprite.setFrame(0);
    }

    // 遇敌逻辑（返回奖励列表）
    public final Vector runEncounter(Vector enemies) {
        // The caller supplies the enemies, and only a fresh allies vector is made here. At stage 5
        // a different BattleScreen constructor is used, one without the flag argument.
        this.focusUnit = null;
        this.scene.sprites.remove(gameState.getMover());
        this.scene.setEnabled(false);
        this.items = enemies;
        Vector allies = new Vector();
        BattleScreen battleScreen;
        if (this.currentQuest.getValue() == 5) {
            battleScreen = new BattleScreen(gameState, mainHost, this.items, allies);
        } else {
            battleScreen = new BattleScreen(gameState, false, mainHost, this.items, allies);
        }
        sceneManager.removeAt(RpgMapLayer.RPG_MAP_ID);
        sceneManager.add(GameData.loadingScreen);
        new AsyncRunner(battleScreen);
        GameData.loadingScreen.await();
        sceneManager.removeAt(LoadingScreen.loadingId);
        this.scene.controller.add(battleScreen);
        Counter counter = battleScreen.runBattle();
        this.scene.controller.removeById(battleScreen.id);
        gameState.getMover().setFrame(0);
        this.setFocusUnit(gameState.getMover());
        this.scene.sprites.add(gameState.getMover());
        sceneManager.add(this.scene);
        if ((counter.value == 0 || counter.value == 3) && MainMenuScreen.music != null && MainMenuScreen.musicEnabled) {
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadMusic("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        // Rewards are returned only for a win. Every other result returns null, so callers must
        // check for null.
        if (counter.value == 0) {
            return collectRewards(this.items, allies);
        }
        if (counter.value == 1) {
            return null;
        }
        return null;
    }

    // 显示消息（短提示）
    public static void showMessage(String text) {
        // The tip is added, given its text and removed in one call, using the static sceneManager,
        // so onEnter must have run first.
        GameTipPage gameTipPage = new GameTipPage();
        sceneManager.add(gameTipPage);
        gameTipPage.setText(text);
        sceneManager.removeById(gameTipPage.id);
    }

    // 显示多条提示（Vector）
    public static void showTips(Vector lines) {
        GameTipPage gameTipPage = new GameTipPage();
        sceneManager.add(gameTipPage);
        gameTipPage.setLines(lines);
        sceneManager.removeById(gameTipPage.id);
    }

    // 按路径移动精灵（阻塞等待）
    protected final void moveAlongPath(Mover mover, int[][] path) {
        // Each path row needs six ints, passed to PathPoint in order. Elsewhere that layout is x,
        // y, 3, 3, sequence, 0.
        ObserverPanel observerPanel = new ObserverPanel("move".hashCode());
        observerPanel.setEnabled(true);
        mover.initMovement();
        for (int i = 0; i < path.length; i++) {
            mover.getMovement().addPoint(new PathPoint(
                    path[i][0],
                    path[i][1],
                    path[i][2],
                    path[i][3],
                    path[i][4],
                    path[i][5]));
            // The mover is synced with the game state after each point is added, not only once at
            // the end.
            GameState.syncMover(mover);
        }
        observerPanel.register(mover, false);
        this.scene.controller.add(observerPanel);
        observerPanel.await();
        this.scene.controller.removeById(observerPanel.id);
        // The mover is set back to its standing frame when the walk finishes.
        mover.setFrame(0);
    }

    // 按多条路径移动多个精灵
    protected final void moveUnits(Vector movers, Vector paths, Vector blockingFlags) {
        // movers, paths and blockingFlags are matched by index. With null flags the call waits for
        // every move to finish. With flags it hands the panel the map's sprites and returns
        // without waiting.
        ObserverPanel observerPanel = new ObserverPanel("move".hashCode());
        observerPanel.setEnabled(true);
        for (int i = 0; i < movers.size(); i++) {
            GameState.syncMover((Mover) movers.elementAt(i));
            ((Mover) movers.elementAt(i)).initMovement();
            int[][] path = (int[][]) paths.elementAt(i);
            for (int j = 0; j < path.length; j++) {
                ((Mover) movers.elementAt(i)).getMovement()
                        .addPoint(
                                new PathPoint(
                                path[j][0],
                                path[j][1],
                                path[j][2],
                                path[j][3],
                                path[j][4],
                                path[j][5]));
            }
            if (blockingFlags == null) {
                observerPanel.register(
                        (Mover) movers.elementAt(i), false);
            } else {
                boolean blocking;
                try {
                    // A missing or non-Boolean entry counts as non-blocking. For example, one flag
                    // for two movers leaves the second mover at false, because elementAt(1)
                    // throws.
                    blocking = (Boolean) blockingFlags.elementAt(i);
                } catch (Exception exception) {
                    blocking = false;
                }
                observerPanel.register(
                        (Mover) movers.elementAt(i), blocking);
            }
        }
        this.scene.controller.add(observerPanel);
        if (blockingFlags == null) {
            observerPanel.await();
        } else {
            observerPanel.setTarget(this.scene.sprites);
        }
        this.scene.controller.removeById(observerPanel.id);
        // Every mover is set back to frame 0 once the moves are set up or finished.
        for (int i = 0; i < movers.size(); i++) {
            ((Sprite) movers.elementAt(i)).setFrame(0);
        }
    }

    // 传送精灵到指定位置并播放动画
    public final void teleportSprite(Sprite sprite, int x, int y, int repeatCount) {
        // The sprite is on the map only while its animation plays, and is removed after await
        // returns.
        sprite.setPosition(x, y);
        this.scene.sprites.add(sprite);
        MovieManager movieManager = new MovieManager();
        movieManager.setRepeatCount(repeatCount);
        movieManager.addItem(sprite);
        sceneManager.add(movieManager);
        movieManager.await();
        sceneManager.removeById(MovieManager.typeId);
        this.scene.sprites.remove(sprite);
    }

    // 在多个单位上播放影片
    public final void playEffectOnUnits(Vector sprites, int repeatCount) {
        // Each sprite is added both to the movie and to the map, and the map copies are removed in
        // reverse order once playback ends.
        MovieManager movieManager = new MovieManager();
        movieManager.setRepeatCount(repeatCount);
        for (int i = 0; i < sprites.size(); i++) {
            movieManager.addItem(sprites.elementAt(i));
            this.scene.sprites.add(sprites.elementAt(i));
        }
        sceneManager.add(movieManager);
        movieManager.await();
        sceneManager.removeById(MovieManager.typeId);
        for (int i = sprites.size() - 1; i >= 0; i--) {
            this.scene.sprites.remove(sprites.elementAt(i));
        }
    }

    // 加载精灵资源
    protected final void loadSprite() {
        this.spiritSprite = loadSprite(
                "/image/spirit.sprite",
                "/image/spirit.png");
    }

    // 释放精灵资源
    protected final void releaseSprite() {
        // Must follow loadSprite, because spiritSprite is null otherwise.
        this.spiritSprite.release();
        this.spiritSprite = null;
    }

    // 根据剧情阶段授予技能
    public static void addStorySkills(Monster monster) {
        // Returns quietly when there is no state, no monster or no main quest.
        if (gameState == null || monster == null) {
            return;
        }
        QuestProgress activeQuest = (QuestProgress) gameState.getQuests().getByKey("主线剧情");
        if (activeQuest == null) {
            return;
        }
        switch (monster.getType()) {
            case 2:
                // Type 2 gets "魔力冲击" before stage 6 or from stage 80 on. Type 4 gets "极冰盛宴" before
                // stage 6 or once gameState.stage reaches 7. For example, at stage 3 both types
                // get their skill. Nothing checks for an existing entry, so every call appends the
                // skill again.
                if (activeQuest.getValue() < 6 || activeQuest.getValue() >= 80) {
                    monster.getSkills().addElement(Skill.findSkill("魔力冲击"));
                }
                break;
            case 4:
                if (activeQuest.getValue() < 6 || gameState.stage >= 7) {
                    monster.getSkills().addElement(Skill.findSkill("极冰盛宴"));
                    break;
                }
                break;
            default:
                break;
        }
    }
}
