package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * 游戏场景
 */
public class GameScene extends Scene implements Loadable, Listener {

    protected String mapPath = "/combinmap";
    protected Sprite spiritSprite;
    private Vector items = null;

    private Vector rewards = null;
    protected String[] pendingTips = null;

    // 移动计数
    public int stepCount = 0;
    // 步进步数
    private int moveStep = 3;

    // 遇敌随机区间
    private int turnMin = 30;
    private int turnMax = 51;
    // 下次遇敌阈值
    private int nextEvent = 0;

    public static ObjectManager sceneLayer;
    public static int saveSlot = 0;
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
        // The modal panel blocks until both party members have walked to the leader. The open and
        // close calls must use the same "MoiveControl" hash id, or the panel stays in the manager.
        ObserverPanel observerPanel = new ObserverPanel("MoiveControl".hashCode());
        observerPanel.setEnabled(true);
        Vector movers = new Vector();
        for (int i = 0; i < this.scene.sprites.size(); i++) {
            Object sprite = this.scene.sprites.get(i);
            // Only the movers of members 0 and 1 are collected, so getMembers() must hold at least
            // two entries here.
            if (sprite.equals(gameState.getParty()[0].getHero())
                    || sprite.equals(gameState.getParty()[1].getHero())) {
                movers.addElement(this.scene.sprites.get(i));
            }
        }
        for (int j = 0; j < movers.size(); j++) {
            Mover mover = (Mover) movers.elementAt(j);
            mover.initMovement();
            mover.getMovement().addPoint(new PathPoint(
                    mover.x, mover.y, 3, 3, mover.getSequence(), 0));
            mover.getMovement().addPoint(new PathPoint(
                    gameState.getHero().x, gameState.getHero().y, 3, 3, mover.getSequence(), 0));
            observerPanel.register(mover, false);
        }
        this.scene.controller.add(observerPanel);
        observerPanel.await();
        this.scene.controller.removeById("MoiveControl".hashCode());
        // After they reach the leader, the member sprites are taken out of the scene, so only the
        // leader's sprite remains drawn.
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
    public final void showDialog(int i, String s, String s1, int j, boolean flag) {
        if (GameData.screen == null) {
            GameData.screen = new SpeakDialogPage();
        }
        this.scene.controller.add(GameData.screen);
        GameData.screen.show(i, s, s1, j);
        this.scene.controller.removeById(SpeakDialogPage.speakDialogId);
        if (flag) {
            GameData.screen.releaseImages();
            GameData.screen = null;
        }
    }

    // 进入场景延迟加载
    public void onEnter() {
        sceneLayer = this.scene.controller;
        this.scene.setEnabled(false);
        sceneLayer.add(GameData.audioManager);
        // Order matters: the audio manager is added as the loading layer, the async load starts,
        // and the loading layer is removed only after await returns.
        new AsyncRunner(this);
        GameData.audioManager.await();
        sceneLayer.removeAt(LoadingScreen.loadingId);
        gameState.setSceneLayer(this.scene.mapName);
        // saveSlot is -1 after a menu load. In that case the saved position is kept and the map's
        // "JP" start point is not looked up.
        if (saveSlot != -1) {
            gameState.getHero().setPosition(this.scene.getLayerValue("JP", saveSlot),
                    this.scene.getLayerFlag("JP", saveSlot));
        }

        gameState.getHero().setFrame(0);
        setFocusUnit(gameState.getHero());
        this.scene.setPlayer(gameState.getHero());
        this.scene.centerOn(
                gameState.getHero(),
                gameState.getHero().x,
                gameState.getHero().y);
        this.scene.controller.add(this.scene);
        nextEvent = RandomUtil.randomInt(turnMin, turnMax);
        // A leftover two-window transition effect is removed only if one is still registered.
        if (this.scene.controller.get(TwoWindowEffect.windowId) != null) {
            this.scene.controller.removeAt(TwoWindowEffect.windowId);
        }
        this.scene.sprites.add(gameState.getHero());
        this.scene.setEnabled(true);
    }

    // 初始化状态与界面
    public void load() {

        if (gameState == null) {
            Skill.initRegistry();
            GameData.logo = loadImage("/image/yz.png");
            RpgMapLayer.loadMap("/image", "dlg.sprite", "DLG.png");
            SaveStore saveStore;
            SaveStore store = saveStore = new SaveStore("main");
            GameState player;
            GameState player2 = player = new GameState(1);
            // Startup restores from record 1 only when the store holds more than one record. The
            // menu load in case 4 only needs one.
            if (store.getRecordCount() > 1) {
                InputStream inputStream = saveStore.loadRecord(1);
                DataReader dataReader = new DataReader(inputStream);
                try {
                    player2.read(dataReader);
                    dataReader.close();
                    inputStream.close();
                    saveStore.close();
                } catch (Exception exception) {
                    System.out.println("读取出错了!");
                    exception.printStackTrace();
                }
            }
            // HP and MP are refilled only when a save was found.
            if (store.getRecordCount() > 1) {
                player2.setHp(player2.getMaxHp());
                player2.setMp(player2.getMaxMp());
            }
            saveStore.close();
            player2.setEnabled(true);
            gameState = player;
            QuestProgress questProgress;
            (questProgress = new QuestProgress()).itemNames = new String[]{"主线剧情"};
            questProgress.requiredCounts = new int[]{1};
            questProgress.currentCounts = new int[]{0};
            questProgress.key = "主线剧情";
            questProgress.label = "";
            questProgress.note = "";
            questProgress.setValue(3);
            player.getQuests().add(questProgress);
        }
        // The music is restarted only when musicStarted is 1 and a start is pending. Setting
        // musicStarted to 2 keeps this from running again on a later reset.
        if (MainMenuScreen.music != null
                && MainMenuScreen.musicStarted == 1
                && MainMenuScreen.startMusicPending) {
            MainMenuScreen.musicStarted = 2;
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadResource("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        currentQuest = (QuestProgress) gameState.getQuests().getByKey("主线剧情");

    }

    public void onResult(int n) {
    }

    // 设置主控
    public final void setFocusUnit(Mover mover) {
        this.focusUnit = mover;
        this.scene.setPlayer(this.focusUnit);
    }

    // 主菜单与商城按键处理
    public final void onExit() {
        if (KeyState.isKeyPressed(KeyState.keyDown)) {
            this.scene.setEnabled(false);
            MainMenuPanel menu = new MainMenuPanel(7, 50, 17, 19, 6, 7, "/image", "mainMenu.png");
            this.scene.controller.add(menu);
            int choice = menu.getSelectedIndex();
            this.scene.controller.removeById(MainMenuPanel.mainMenuId);
            switch (choice) {
                case 0:
                    QuestProgress questProgress = (QuestProgress) gameState.getQuests().getByKey("主线剧情");
                    // At main-quest stage 64 the status menu is refused, and the scene is
                    // re-enabled before returning.
                    if (questProgress.getValue() == 64) {
                        showMessage("先救雷亚斯");
                        this.scene.setEnabled(true);
                        return;
                    }
                    sceneLayer.removeAt(RpgMapLayer.RPG_MAP_ID);
                    sceneLayer.add(GameData.audioManager);
                    TitleMenu menu111;
                    TitleMenu menu11 = menu111 = new TitleMenu(false);
                    new AsyncRunner(menu11);
                    GameData.audioManager.await();
                    sceneLayer.removeAt(LoadingScreen.loadingId);
                    this.scene.controller.add(menu111);
                    PropertyPage propertyPage = new PropertyPage(menu111, gameState);
                    HardwarePage hardwarePage = new HardwarePage(menu111, gameState);
                    GoodsPage goodsPage = new GoodsPage(menu111, gameState);
                    menu111.addPage(propertyPage);
                    menu111.addPage(hardwarePage);
                    menu111.addPage(goodsPage);
                    menu111.await();
                    this.scene.controller.removeById(menu111.layer);
                    GameData.audioManager.reset();
                    sceneLayer.add(this.scene);
                    this.scene.setEnabled(true);
                    return;
                case 1:
                    this.scene.setEnabled(false);
                    TaskPage taskPage = new TaskPage(gameState);
                    sceneLayer.add(taskPage);
                    taskPage.await();
                    sceneLayer.removeById(taskPage.layer);
                    this.scene.setEnabled(true);
                    return;
                case 2:
                    SoundSettingsWindow soundSettingsWindow = new SoundSettingsWindow();
                    this.scene.controller.add(soundSettingsWindow);
                    MainMenuScreen.startMusicPending = soundSettingsWindow.isSoundOn();
                    this.scene.controller.removeById(soundSettingsWindow.layer);
                    if (MainMenuScreen.startMusicPending) {
                        MainMenuScreen.musicStarted = 2;
                        if (MainMenuScreen.music != null) {
                            MainMenuScreen.music.release();
                            MainMenuScreen.music = null;
                        }
                        MainMenuScreen.music = GameData.loadResource("main".hashCode(), "main.mid");
                        MainMenuScreen.music.resume();
                    } else if (MainMenuScreen.music != null) {
                        MainMenuScreen.music.pause();
                        MainMenuScreen.music.release();
                        MainMenuScreen.music = null;
                    }
                    this.scene.setEnabled(true);
                    return;
                case 3: {
                    GameScene gameScene = this;
                    SaveStore saveStore = new SaveStore("main");
                    ByteDataOutput byteDataOutput = new ByteDataOutput();
                    try {
                        gameState.setSavedX(gameState.getHero().x);
                        gameState.setSavedY(gameState.getHero().y);
                        gameState.setSceneLayer(gameScene.scene.mapName);
                        gameState.write(byteDataOutput);
                        byteDataOutput.flush();
                        // The first save adds a record. Later saves overwrite record 1.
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
                        showMessage("保存失败");
                    }
                    this.scene.setEnabled(true);
                    return;
                }
                case 4: {
                    GameScene gameScene = this;
                    try {
                        new SaveStore("main").close();
                        SaveStore saveStore = new SaveStore("main");
                        if (saveStore.getRecordCount() < 1) {
                            showMessage("暂无存档");
                            saveStore.close();
                        } else {
                            GameState current = gameState;
                            gameState = null;
                            gameState = new GameState(1);
                            InputStream inputStream = saveStore.loadRecord(1);
                            DataReader dataReader = new DataReader(inputStream);
                            try {
                                gameState.read(dataReader);
                                // The facing sequence is captured right after reading and set
                                // again after initMember and the position change, so the saved
                                // facing is what the player sees.
                                int n = gameState.getHero().getSequence();
                                dataReader.close();
                                inputStream.close();
                                saveStore.close();
                                showMessage("读取成功");
                                GameState.applySkills(gameState.getParty()[0]);
                                GameState.applySkills(gameState.getParty()[1]);
                                gameState.getHero().setPosition(gameState.getSavedX(), gameState.getSavedY());
                                gameState.getHero().setSequence(n);
                                // -1 tells onEnter to keep the saved coordinates instead of
                                // jumping to a start point.
                                saveSlot = -1;
                                gameScene.gameCanvas.loadScene(gameState.getSceneLayer(), gameScene.scene.controller);
                            } catch (Exception exception) {
                                System.out.println("读的时候有错!11");
                                exception.printStackTrace();
                                // The game goes on as it was before the load.
                                saveStore.close();
                                gameState = current;
                                this.scene.setEnabled(true);
                                return;
                            }
                            gameScene.scene.centerOn(
                                    gameState.getHero(),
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
                    gameState = null;
                    mainHost.init();
                    break;
                case 6:
                    // Without the stealth feature the purchase dialog opens. With it, this toggles
                    // stealth on or off.
                    if (!gameState.hasStealth()) {
                        Vector vector;
                        (vector = new Vector()).addElement("隐身功能未开启");
                        vector.addElement("请到商城中购买");
                        showTips(vector);
                        PayDialog payDialog = new PayDialog(gameState, mainHost);
                        this.scene.controller.add(payDialog);
                        payDialog.await();
                        sceneLayer.removeById(payDialog.layer);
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
            this.scene.setEnabled(true);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyLeft)) {
            // The map layer is removed while the purchase dialog is up and added back after it
            // closes.
            sceneLayer.removeAt(((RpgMapLayer) this.scene).layer);
            PayDialog payDialog = new PayDialog(gameState, mainHost);
            this.scene.controller.add(payDialog);
            payDialog.await();
            sceneLayer.removeById(PayDialog.payDialogId);
            sceneLayer.add(this.scene);
            return;
        }
    }

    // 主更新入口
    public void onPause() {

        // 移动控制
        this.moveUnitByKey(gameState.getHero());
        if (this.pendingTips != null && (KeyState.isKeyPressed(KeyState.key2) || KeyState.isKeyPressed(KeyState.key4) || KeyState.isKeyPressed(KeyState.key6) || KeyState.isKeyPressed(KeyState.key8) || KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keySoftRight) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keyBack))) {

            // 隐身未开启时计步遇敌
            if (false == gameState.hasStealth() || (gameState.hasStealth() && !gameState.isStealth())) {
                GameScene gameScene = this;
                this.stepCount++;
                // An encounter fires when stepCount equals nextEvent exactly. The count is reset
                // to 0, and a new threshold is drawn between turnMin and turnMax (30 and 51)
                // before the battle starts.
                if (gameScene.stepCount == gameScene.nextEvent) {
                    gameScene.scene.setEnabled(false);
                    gameScene.stepCount = 0;
                    gameScene.nextEvent = RandomUtil.randomInt(gameScene.turnMin, gameScene.turnMax);
                    Counter counter;
                    // Result 0 is a win and pays rewards. Result 1 ends the game and returns
                    // without re-enabling the scene. Any other result only re-enables the scene.
                    switch ((counter = gameScene.runBattle()).value) {
                        case 0:
                            Vector vector = collectRewards(gameScene.items, gameScene.rewards);
                            GameTipPage tipPage;
                            (tipPage = new GameTipPage()).displayFrames = 200;
                            gameScene.scene.controller.add(tipPage);
                            tipPage.setLines(vector);
                            gameScene.scene.controller.removeAt(GameTipPage.gameTipsId);
                            GameScene gameScene2 = gameScene;
                            // At main-quest stage 28, each defeated unit named "怪物B" adds one
                            // beeswax, gated by a random roll below 8.
                            if (gameScene.currentQuest.getValue() == 28) {
                                int n = 0;
                                QuestProgress questProgress2 = (QuestProgress) gameState.getQuests().getByKey("采集蜂蜡");
                                for (int n2 = 0; n2 < gameScene2.items.size(); n2++) {
                                    WarUnit unit;
                                    if ((unit = (WarUnit) gameScene2.items.elementAt(n2)).getName().equals("怪物B") && RandomUtil.randomInt(1, 11) < 8) {
                                        n++;
                                        if (questProgress2 != null) {
                                            int[] array = questProgress2.currentCounts;
                                            int n3 = 0;
                                            array[n3] = array[n3] + 1;
                                        }
                                    }
                                }
                                // When the beeswax quest completes, the main quest moves from
                                // stage 28 to 29.
                                if (questProgress2 != null && questProgress2.isValid()) {
                                    gameScene2.currentQuest.label = "蜂蜡已经采集完毕了，快去交给武器店老板吧！";
                                    gameScene2.currentQuest.note = "";
                                    showMessage("蜂蜡采集完毕");
                                    gameScene2.currentQuest.setValue(29);
                                } else {
                                    if (n != 0) {
                                        showMessage("获得蜂蜡：" + n + "个");
                                    }
                                }
                            }
                            // The battle vectors are dropped after rewards are paid. runBattle
                            // allocates new ones for each fight.
                            gameScene.items.removeAllElements();
                            gameScene.items = null;
                            gameScene.rewards.removeAllElements();
                            gameScene.rewards = null;
                            break;
                        case 1:
                            gameScene.showGameOver();
                            return;
                        default:
                            break;
                    }
                    gameScene.scene.setEnabled(true);
                }
            }
        }
    }

    // 显示遇敌界面
    private Counter runBattle() {
        this.focusUnit = null;
        this.scene.sprites.remove(gameState.getHero());
        this.items = new Vector();
        this.rewards = new Vector();
        // interactive is true only while gatherAt runs, so the battle screen receives its
        // negation.
        BattleScreen battleScreen = new BattleScreen(gameState, !interactive, mainHost, this.items, this.rewards, this.pendingTips);
        this.scene.sprites.remove(gameState.getHero());
        sceneLayer.removeAt(RpgMapLayer.RPG_MAP_ID);
        sceneLayer.add(GameData.audioManager);
        new AsyncRunner(battleScreen);
        GameData.audioManager.await();
        sceneLayer.removeAt(LoadingScreen.loadingId);
        this.scene.controller.add(battleScreen);
        Counter counter = battleScreen.runBattle();
        this.scene.controller.removeById(battleScreen.layer);
        // Main music is reloaded only after result 0 or 3, and only when music is playing and
        // enabled.
        if ((counter.value == 0 || counter.value == 3) && MainMenuScreen.music != null && MainMenuScreen.startMusicPending) {
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadResource("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        gameState.getHero().setFrame(0);
        this.setFocusUnit(gameState.getHero());
        this.scene.sprites.add(gameState.getHero());
        sceneLayer.add(this.scene);
        return counter;
    }

    // 计算奖励信息
    private static Vector collectRewards(Vector vector, Vector vector2) {
        // Both totals are summed over all defeated units before anything is applied.
        String s = null;
        String s2 = null;
        StringBuffer stringBuffer = new StringBuffer();
        Vector vector3 = new Vector();
        int n = 0;
        int n2 = 0;
        for (int i = 0; i < vector.size(); i++) {
            WarUnit unit;
            if ((unit = (WarUnit) vector.elementAt(i)) != null) {
                // 每个单位单独统计掉落
                s = null;
                s2 = null;
                if (unit.getCrystalNames() != null) {
                    // Only the first goods drop and the first equipment drop of each unit go into
                    // the bag.
                    s = unit.getCrystalNames()[0];
                    gameState.getInventory().add(new ShopItem().createByName(s));
                }
                if (unit.getItemNames() != null) {
                    s2 = unit.getItemNames()[0];
                    gameState.getInventory().add(new Gear().findByName(s2));
                }
                if (s2 != null) {
                    stringBuffer.append(s2);
                }
                if (s != null) {
                    // The full-width comma is inserted only before a goods name, and only when
                    // text is already present.
                    if (stringBuffer.length() != 0) {
                        stringBuffer.append("，" + s);
                    } else {
                        stringBuffer.append(s);
                    }
                }
                if (gameState.hasDoubleExp()) {
                    // The left shift doubles the value. For example, exp 15 becomes 30.
                    n2 += unit.getExp() << 1;
                } else {
                    n2 += unit.getExp();
                }
                if (gameState.hasDoubleGold()) {
                    n += unit.computeAttack() << 1;
                } else {
                    n += unit.computeAttack();
                }
            }
        }
        // Gold goes to the player once, as the summed total.
        gameState.setMoney(gameState.getMoney() + n);
        if (n != 0) {
            vector3.addElement("金币：" + n);
        }
        if (n2 != 0) {
            vector3.addElement("经验值：" + n2);
        }
        if (stringBuffer.length() != 0) {
            vector3.addElement("获得" + stringBuffer.toString());
        }
        // Experience is not given to the player. Each living monster in the second vector receives
        // the whole n2. For example, units worth 10 and 20 with double exp give n2 = 60, and each
        // living monster gains 60.
        for (int i = 0; i < vector2.size(); i++) {
            Monster monster;
            if ((monster = (Monster) vector2.elementAt(i)) != null) {
                if (monster.getHp() > 0) {
                    monster.setExp(monster.getExp() + n2);
                    Vector vector4;
                    if ((vector4 = monster.gainExp()) != null) {
                        for (int i2 = 0; i2 < vector4.size(); ++i2) {
                            vector3.addElement(vector4.elementAt(i2));
                        }
                        // Level-up messages are cleared after copying, so they are not shown again
                        // after the next battle.
                        vector4.removeAllElements();
                    }
                }
            }
        }
        return vector3;
    }

    // 显示GameOver
    public final void showGameOver() {
        this.scene.controller.removeAt(((RpgMapLayer) this.scene).layer);
        TextScrollScreen gameOver = new TextScrollScreen("游戏结束", "请再接再厉，勇闯难关", true);
        this.scene.controller.add(gameOver);
        gameOver.await();
        // The map layer is removed again before gameState is cleared and the host re-initialises.
        this.scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
        this.scene.controller.removeById(gameOver.layer);
        gameState = null;
        mainHost.init();
    }

    // 主控回到第0帧
    public final void onUpdate() {

        gameState.getHero().setFrame(0);
    }

    // 键盘控制移动
    protected final void moveUnitByKey(Mover mover) {

        if (KeyState.isKeyPressed(KeyState.keyFire)
                || KeyState.isKeyPressed(KeyState.key4)) {
            // Sequence numbering used throughout: 0 moves up (-y), 1 down (+y), 2 left (-x), 3
            // right (+x). Only the first matching key moves, once per call, by moveStep (3) times
            // the map layer's step (4): 12 pixels.
            mover.setSequence(2);
            mover.nextFrame();
            this.scene.moveSprite(mover, -this.moveStep, 0);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyBack)
                || KeyState.isKeyPressed(KeyState.key6)) {
            mover.setSequence(3);
            mover.nextFrame();
            this.scene.moveSprite(mover, this.moveStep, 0);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keySoftLeft)
                || KeyState.isKeyPressed(KeyState.key2)) {
            mover.setSequence(0);
            mover.nextFrame();
            this.scene.moveSprite(mover, 0, -this.moveStep);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keySoftRight)
                || KeyState.isKeyPressed(KeyState.key8)) {
            mover.setSequence(1);
            mover.nextFrame();
            this.scene.moveSprite(mover, 0, this.moveStep);
            return;
        }
    }

    // 事件处理
    public final void onEvent(int n, Object object) {
    }

    // 消息回调处理
    public final void onMessage(Object object) {
        // A close message is matched against the menu or purchase dialog currently registered, and
        // then the scene is re-enabled.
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
    protected final void gatherAt(int i) {
        // The flag is set only for the duration of this battle.
        this.interactive = true;
        Counter counter = this.runBattle();
        this.interactive = false;
        if (counter.value == 0) {
            QuestProgress questProgress;
            if ((questProgress = (QuestProgress) gameState.getQuests().getByKey("采集蜂房")) != null) {
                int[] currentCounts = questProgress.currentCounts;
                int n = i;
                // i selects which counter of the "采集蜂房" quest is incremented, so it must be a
                // valid index into currentCounts.
                currentCounts[n] = currentCounts[n] + 1;
                showMessage("获得一个蜂房");
                if (questProgress.isValid()) {
                    this.currentQuest.label = "蜂房已经采集完毕了，快去交给村民吧！";
                    this.currentQuest.note = "";
                    showMessage("蜂房采集完毕");
                }
            }
            Vector vector = collectRewards(this.items, this.rewards);
            GameTipPage tipPage;
            (tipPage = new GameTipPage()).displayFrames = 200;
            this.scene.controller.add(tipPage);
            tipPage.setLines(vector);
            this.scene.controller.removeAt(GameTipPage.gameTipsId);
            this.scene.setEnabled(true);
            return;
        } else if (counter.value == 1) {
            this.showGameOver();
        }
    }

    // 与对象交互时双方互相面对
    public void onTouch(SceneObject actor) {
        this.scene.setEnabled(false);
        Mover mover2 = gameState.getHero();
        Sprite sprite = (Sprite) actor;
        // The dominant axis decides facing. For example, dx = 5 and dy = 2 is horizontal, so the
        // player faces the sprite left or right and the sprite faces back. Ties fall to the
        // vertical case.
        if (Math.abs(mover2.x - sprite.x) > Math.abs(mover2.y - sprite.y)) {
            if (mover2.x < sprite.x) {
                // Sprites with a single sequence cannot turn, so only the player changes facing.
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(2);
                }
                mover2.setSequence(3);
            } else {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(3);
                }
                mover2.setSequence(2);
            }
        } else {
            if (mover2.y < sprite.y) {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(0);
                }
                mover2.setSequence(1);
            } else {
                if (sprite.sequences.size() != 1) {
                    sprite.setSequence(1);
                }
                mover2.setSequence(0);
            }
        }
        mover2.setFrame(0);
        sprite.setFrame(0);
    }

    // 遇敌逻辑（返回奖励列表）
    public final Vector runEncounter(Vector vector) {
        this.focusUnit = null;
        this.scene.sprites.remove(gameState.getHero());
        this.scene.setEnabled(false);
        this.items = vector;
        Vector vector2 = new Vector();
        BattleScreen battleScreen;
        // At main-quest stage 5 a different BattleScreen constructor is used.
        if (this.currentQuest.getValue() == 5) {
            battleScreen = new BattleScreen(gameState, mainHost, this.items, vector2);
        } else {
            battleScreen = new BattleScreen(gameState, false, mainHost, this.items, vector2);
        }
        sceneLayer.removeAt(RpgMapLayer.RPG_MAP_ID);
        sceneLayer.add(GameData.audioManager);
        new AsyncRunner(battleScreen);
        GameData.audioManager.await();
        sceneLayer.removeAt(LoadingScreen.loadingId);
        this.scene.controller.add(battleScreen);
        Counter counter = battleScreen.runBattle();
        this.scene.controller.removeById(battleScreen.layer);
        gameState.getHero().setFrame(0);
        this.setFocusUnit(gameState.getHero());
        this.scene.sprites.add(gameState.getHero());
        sceneLayer.add(this.scene);
        if ((counter.value == 0 || counter.value == 3) && MainMenuScreen.music != null && MainMenuScreen.startMusicPending) {
            MainMenuScreen.music.pause();
            MainMenuScreen.music = null;
            MainMenuScreen.music = GameData.loadResource("main".hashCode(), "main.mid");
            MainMenuScreen.music.resume();
        }
        // Rewards are returned only on a win. Every other result yields null, so callers must
        // handle null.
        if (counter.value == 0) {
            return collectRewards(this.items, vector2);
        }
        if (counter.value == 1) {
            return null;
        }
        return null;
    }

    // 显示消息（短提示）
    public static void showMessage(String s) {
        GameTipPage gameTipPage = new GameTipPage();
        sceneLayer.add(gameTipPage);
        gameTipPage.setText(s);
        sceneLayer.removeById(gameTipPage.layer);
    }

    // 显示多条提示（Vector）
    public static void showTips(Vector vector) {
        GameTipPage gameTipPage = new GameTipPage();
        sceneLayer.add(gameTipPage);
        gameTipPage.setLines(vector);
        sceneLayer.removeById(gameTipPage.layer);
    }

    // 按路径移动精灵（阻塞等待）
    protected final void moveAlongPath(Mover mover, int[][] ai) {
        ObserverPanel observerPanel;
        (observerPanel = new ObserverPanel("move".hashCode())).setEnabled(true);
        mover.initMovement();
        for (int i = 0; i < ai.length; i++) {
            mover.getMovement().addPoint(new PathPoint(
                    ai[i][0],
                    ai[i][1],
                    ai[i][2],
                    ai[i][3],
                    ai[i][4],
                    ai[i][5]));
            // The mover is synced after each point is added.
            GameState.syncMover(mover);
        }
        observerPanel.register(mover, false);
        this.scene.controller.add(observerPanel);
        observerPanel.await();
        this.scene.controller.removeById(observerPanel.layer);
        mover.setFrame(0);
    }

    // 按多条路径移动多个精灵
    protected final void moveUnits(Vector vector, Vector vector2, Vector vector3) {
        ObserverPanel observerPanel;
        (observerPanel = new ObserverPanel("move".hashCode())).setEnabled(true);
        for (int i = 0; i < vector.size(); i++) {
            GameState.syncMover((Mover) vector.elementAt(i));
            ((Mover) vector.elementAt(i)).initMovement();
            int[][] ai2 = (int[][]) vector2.elementAt(i);
            for (int j = 0; j < ai2.length; j++) {
                ((Mover) vector.elementAt(i)).getMovement()
                        .addPoint(
                                new PathPoint(
                                ai2[j][0],
                                ai2[j][1],
                                ai2[j][2],
                                ai2[j][3],
                                ai2[j][4],
                                ai2[j][5]));
            }
            if (vector3 == null) {
                observerPanel.register(
                        (Mover) vector.elementAt(i), false);
            } else {
                boolean blocking;
                try {
                    // A missing or non-Boolean entry falls back to non-blocking.
                    blocking = (Boolean) vector3.elementAt(i);
                } catch (Exception exception) {
                    blocking = false;
                }
                observerPanel.register(
                        (Mover) vector.elementAt(i), blocking);
            }
        }
        this.scene.controller.add(observerPanel);
        // Without blocking flags the panel simply waits. With flags it waits along with the scene
        // sprites.
        if (vector3 == null) {
            observerPanel.await();
        } else {
            observerPanel.setTarget(this.scene.sprites);
        }
        this.scene.controller.removeById(observerPanel.layer);
        for (int i = 0; i < vector.size(); i++) {
            ((Sprite) vector.elementAt(i)).setFrame(0);
        }
    }

    // 传送精灵到指定位置并播放动画
    public final void teleportSprite(Sprite sprite, int n, int n2, int n3) {
        // The sprite is in the scene only while the movie plays, and it is removed once the movie
        // closes.
        sprite.setPosition(n, n2);
        this.scene.sprites.add(sprite);
        MovieManager movieManager;
        (movieManager = new MovieManager()).setRepeatCount(n3);
        movieManager.addItem(sprite);
        sceneLayer.add(movieManager);
        movieManager.await();
        sceneLayer.removeById(MovieManager.typeId);
        this.scene.sprites.remove(sprite);
    }

    // 在多个单位上播放影片
    public final void playEffectOnUnits(Vector v, int n) {
        MovieManager movieManager;
        (movieManager = new MovieManager()).setRepeatCount(n);
        for (int i = 0; i < v.size(); i++) {
            movieManager.addItem(v.elementAt(i));
            this.scene.sprites.add(v.elementAt(i));
        }
        sceneLayer.add(movieManager);
        movieManager.await();
        sceneLayer.removeById(MovieManager.typeId);
        for (int i = v.size() - 1; i >= 0; i--) {
            this.scene.sprites.remove(v.elementAt(i));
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
        this.spiritSprite.release();
        this.spiritSprite = null;
    }

    // 根据剧情阶段授予技能
    public static void checkSkillUsage(Monster monster) {
        if (gameState == null || monster == null) {
            return;
        }
        QuestProgress activeQuest;
        if ((activeQuest = (QuestProgress) gameState.getQuests().getByKey("主线剧情")) == null) {
            return;
        }
        switch (monster.getType()) {
            case 2:
                // Role 2 learns "魔力冲击" before main stage 6 or from stage 80 on.
                if (activeQuest.getValue() < 6 || activeQuest.getValue() >= 80) {
                    monster.getSkills().addElement(Skill.findSkill("魔力冲击"));
                }
                break;
            case 4:
                // Role 4 learns "极冰盛宴" before main stage 6, or when gameState.stage is 7 or more.
                // That second test reads the player's stage field, not the quest stage.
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
