/*
 * Runs the fairy's house scene, whose events depend on the current quest value. load builds the
 * map, creates the fairy for values 67 to 76 and, on 67 and 76, rebuilds the party and loads the
 * change effect. onEnter and onResult play the first meeting on 67, which ends in
 * playGuessingGame. Touching the fairy leads to a paid retry on 69, a reminder on 71 and the
 * medicine hand-over on 76. The quest value carries progress between these steps: 67 on the first
 * visit, 69 after a game, 71 after a win and 78 after the hand-over.
 */
package unnamed;

import java.util.Vector;


public final class FairyScene extends GameScene {
    /**
     * Stores the canvas that onResult uses to switch to the next scene.
     */
    public FairyScene(com.easy.fairytaleII.main.GameScene gameCanvas){
        this.gameCanvas = gameCanvas;
    }
    public final void onEnter() {
        super.onEnter();
        // On the first visit both companions start on the same jump point as the leader, so the
        // walk-out paths in onResult begin from there.
        switch (currentQuest.getValue()) {
            case 67:
                gameState.getParty()[0].getMover().setPosition(scene.getBoxCenterX("JP", 0),
                        scene.getBoxCenterY("JP", 0));
                gameState.getParty()[1].getMover().setPosition(scene.getBoxCenterX("JP", 0),
                        scene.getBoxCenterY("JP", 0));
                break;
        }
    }
    /**
     * Effect sprite loaded in load only for values 67 and 76. It is set to null after its effect
     * plays, so each load plays it in one cutscene.
     */
    private Sprite changeSprite;

    /**
     * Null unless load ran with a value from 67 to 76. On 67 it exists but stays off the map until
     * the first-meeting cutscene places it.
     */
    private Sprite fairySprite;

    public final void onTouch(SceneObject touched) {
        if(touched.equals(fairySprite)){
            // Value 69 means the game was lost. playGuessingGame sets 69 before checking the
            // result, so a retry lands back here.
            if (currentQuest.getValue() == 69) {
                // Input stays disabled for the whole exchange and is enabled again before each
                // return.
                scene.setEnabled(false);
                showDialog(-1, "仙女", "怎么样，要不要我给你们一个机会呢？",  stepCount, true);
                showMessage("1000G重玩一次");
                // The choice box is added to the controller, asked, read and removed in that
                // order. The first option, index 0, accepts the retry.
                ChoiceBox choiceBox=new ChoiceBox("ShiFouCunDang".hashCode());
                scene.controller.add(choiceBox);
                choiceBox.showQuestion("是否重玩？","确定;取消");
                int choice=choiceBox.getSelected();
                scene.controller.removeById(choiceBox.id);
                if(choice==0){
                    // A retry needs at least 1000. With 999 the test gives -1 and the retry is
                    // refused. With exactly 1000 it gives 0, money drops to 0 and the game
                    // restarts.
                    if(gameState.getMoney()-1000<0){
                        showDialog(-1, "仙女", "哎，你的钱不够啊！",  stepCount, true);
                        showDialog(-1, "仙女", "不过没关系，你可以按右软键，到商城中构买游戏币。",  stepCount, true);
                    }
                    else {

                        gameState.setMoney(gameState.getMoney()-1000);
                        playGuessingGame();
                    }

                }
                scene.setEnabled(true);
                return;
            }
            // Once the game is won the value is 71, and touching the fairy only repeats her
            // reminder to hurry.
            if(currentQuest.getValue() == 71&&currentQuest.getValue()<76){
                scene.setEnabled(false);
                showDialog(-1, "仙女", "快点，我还有其它事呢。",  stepCount, true);
                scene.setEnabled(true);
                return;
            }
            // Value 76 marks the return with the dragon blood. The leader is moved back to the
            // jump point, and both companions start on the leader's spot.
            if(currentQuest.getValue()==76){
                scene.setEnabled(false);
                gameState.getMover().setPosition(scene.getBoxCenterX("JP", 0),
                        scene.getBoxCenterY("JP", 0));
                gameState.getMover().setSequence(0);
                gameState.getParty()[0].getMover().setPosition(
                        gameState.getMover().x, gameState.getMover().y);
                gameState.getParty()[1].getMover().setPosition(
                        gameState.getMover().x, gameState.getMover().y);
                scene.sprites.add(GameScene.gameState.getParty()[0].getMover());
                // Each companion walks from the shared spot to 20 pixels right (party 0) or left
                // (party 1) of the leader, so the three stand side by side during the dialogue.
                moveAlongPath(GameScene.gameState.getParty()[0].getMover(), new int[][] {
                        {GameScene.gameState.getParty()[0].getMover().x, GameScene.gameState.getParty()[0].getMover().y, 3, 3, 3, 0},
                        {GameScene.gameState.getMover().x + 20, GameScene.gameState.getMover().y, 3, 3, 0, 0}
                });
                scene.sprites.add(GameScene.gameState.getParty()[1].getMover());
                moveAlongPath(GameScene.gameState.getParty()[1].getMover(), new int[][] {
                        {GameScene.gameState.getParty()[1].getMover().x, GameScene.gameState.getParty()[1].getMover().y, 3, 3, 2, 0},
                        {GameScene.gameState.getMover().x - 20, GameScene.gameState.getMover().y, 3, 3, 0, 0}
                });
                showDialog(-1, "仙女", "怎么样了，龙血拿到了没有？", stepCount, false);
                showDialog(1, "雷亚斯", "给，这就是龙血。", 5, false);
                showDialog(-1, "仙女", "嗯，还不错，等着。", stepCount, false);
                // The fairy is off the map while the change effect plays twice, 25 pixels above
                // the centre of event box 4, with a pair of tips after each play. She is put back
                // once the effect ends.
                scene.sprites.remove(fairySprite);
                teleportSprite(changeSprite, scene.getBoxCenterX("EV", 4),
                        scene.getBoxCenterY("EV", 4) - 25, 1);
                Vector tips=new Vector();
                tips.addElement("轰……");
                tips.addElement("叽叽叽……");
                GameScene.showTips(tips);
                tips.removeAllElements();
                teleportSprite(changeSprite, scene.getBoxCenterX("EV", 4),
                        scene.getBoxCenterY("EV", 4) - 25, 1);
                tips.addElement("吱……");
                tips.addElement("轰……");
                GameScene.showTips(tips);
                changeSprite = null;
                showDialog(1, "雷亚斯", "真不知道她是怎么配药的？", 3, false);
                scene.sprites.add(fairySprite);
                showDialog(-1, "仙女", "给，药已经好了。", stepCount, false);
                showMessage("得到生命之源");
                showDialog(1, "雷亚斯", "谢谢您。", 5, true);
                showDialog(-1, "仙女", "看你小子这么客气，反正这个对我来说也没用了，就送给你吧。", stepCount, false);
                showMessage("得到绿色水晶");
                showDialog(-1, "仙女", "好了，没事别来烦我。", stepCount, true);
                scene.sprites.remove(fairySprite);
                // Clearing the fairy means further touches do nothing until load creates her
                // again, which happens only for values 67 to 76; the value set here is 78.
                fairySprite=null;
                // The companions are sent off before the party is cleared. The quest then moves to
                // 78 with its new label and hint.
                moveMovableUnits();
                gameState.clearParty();
                gameState.clearParty();
                showMessage("前往海底城救醒老工匠");
                currentQuest.setValue(78);
                currentQuest.label = "前往海底城救醒老工匠";
                currentQuest.note = "小提示：在大海的尽头，使用人鱼号，就可以到达海底城。";
                scene.setEnabled(true);
            }
        }

    }

    public final void load() {
        super.load();
        scene.loadMap(mapPath, "fairyHouse.map");
        scene.mapName = "仙女森林";
        gameState.setOnLand(true);
        // On 67 the fairy is created but not added to the sprites, because onResult places and
        // shows her during the first meeting. From 68 to 76 she stands at event box 0 from the
        // start.
        if (currentQuest.getValue() >= 67&&currentQuest.getValue() <= 76) {
        	  fairySprite = new SpriteLayer(this,loadSprite("/npc/fairy.sprite", "/npc/fairy.png"));
            if(currentQuest.getValue()>67){
                fairySprite.setPosition(scene.getBoxCenterX("EV", 0),
                        scene.getBoxCenterY("EV", 0));
                scene.sprites.add(fairySprite);
            }
            fairySprite.frame = 6;
        }
        switch (currentQuest.getValue()) {
            case 67:
            case 76:
                // Values 67 and 76 both play cutscenes with the two companions, so the party is
                // rebuilt and the change effect is loaded for them.
                gameState.clearParty();
                gameState.createParty();
                changeSprite = loadSprite("/skills/change.sprite", "/skills/change.png");
                break;
        }
        // Set last, after the map, the fairy and the party are ready.
        LoadingScreen.loadFinished = true;
    }

    public final void onResult(int result) {
        // Result 0 runs the first-meeting cutscene only when the value is 67. Result 3 leaves for
        // 森林2 at entry point 2. Other results do nothing.
        switch (result) {
            case 0:
                switch (currentQuest.getValue()) {
                    case 67:
                        scene.setEnabled(false);
                        // The leader is put on the same jump point where onEnter placed the
                        // companions, so the walk-out starts from one spot.
                        gameState.getMover().setPosition(scene.getBoxCenterX("JP", 0),
                                scene.getBoxCenterY("JP", 0));
                        gameState.getMover().setSequence(0);
                        scene.sprites.add(GameScene.gameState.getParty()[0].getMover());
                        moveAlongPath(GameScene.gameState.getParty()[0].getMover(), new int[][] {
                                {GameScene.gameState.getParty()[0].getMover().x, GameScene.gameState.getParty()[0].getMover().y, 3, 3, 3, 0},
                                {GameScene.gameState.getMover().x + 20, GameScene.gameState.getMover().y, 3, 3, 0, 0}
                        });
                        scene.sprites.add(GameScene.gameState.getParty()[1].getMover());
                        moveAlongPath(GameScene.gameState.getParty()[1].getMover(), new int[][] {
                                {GameScene.gameState.getParty()[1].getMover().x, GameScene.gameState.getParty()[1].getMover().y, 3, 3, 2, 0},
                                {GameScene.gameState.getMover().x - 20, GameScene.gameState.getMover().y, 3, 3, 0, 0}
                        });
                        showDialog(1, "雷亚斯", "请问森林仙子是住这吗？", 5, false);
                        // The effect plays once above the house before the fairy appears, and the
                        // sprite is then dropped.
                        teleportSprite(changeSprite, scene.getBoxCenterX("EV", 4),
                                scene.getBoxCenterY("EV", 4) - 25, 1);
                        changeSprite = null;
                        showMessage("房里传来一阵爆炸声");
                        showDialog(1, "雷亚斯", "……", 3, false);
                        fairySprite.setPosition(scene.getBoxCenterX("EV", 0),
                                scene.getBoxCenterY("EV", 0));
                        scene.sprites.add(fairySprite);
                        showDialog(-1, "仙女", "谁？是谁在我这里大吼大叫，害我又把药配错了。", stepCount, false);
                        showDialog(1, "雷亚斯", "仙女，我们有事求您帮忙。", 5, false);
                        showDialog(-1, "仙女", "你算老几，说让我帮忙我就帮忙？", stepCount, false);
                        showDialog(1, "雷亚斯", "……", 5, false);
                        showDialog(-1, "仙女", "嗯？这不是那老不死的女儿吗？喂，你，没错就是你，长尾巴的那个。", stepCount, false);
                        showDialog(4, "美人鱼", "有，有什么事？", 3, false);
                        showDialog(-1, "仙女", "害怕什么，我又不会吃了你，你们找我有什么事？", stepCount, false);
                        showDialog(4, "美人鱼", "我们想要一颗药去救人。", 3, false);
                        showDialog(-1, "仙女", "哦，不就是要颗药嘛，这有什么。", stepCount, false);
                        showDialog(4, "美人鱼", "这么说您答应了？", 1, false);
                        showDialog(-1, "仙女", "谁说我答应了。", stepCount, false);
                        showDialog(4, "美人鱼", "你看，我们把您的绿色水晶给夺回来了。", 1, false);
                        showDialog(-1, "仙女", "嗯……，本来嘛这也没有多大的事，但是这小子在外面大吼大叫的，让我很不爽。这样吧，咱们来猜拳，你赢了，我就帮你配药，如果输了，那就……哼哼哼哼。", stepCount, false);
                        showDialog(1, "雷亚斯", "猜拳？好，好吧。", 5, false);
                        Vector tips=new Vector();
                        tips.addElement("开始游戏");
                        tips.addElement("三局一胜便通关");
                        tips.addElement("上下左右方向键进行选择");
                        GameScene.showTips(tips);
                        // The outcome of the game sets the quest value to 69 or 71 and may clear
                        // the party. Input is enabled again only after the game returns.
                        playGuessingGame();
                        scene.setEnabled(true);
                        break;
                }
                break;
            case 3:
                // The entry point is set before the scene switch so that it is already in place
                // when 森林2 loads.
                entryPoint = 2;

                gameCanvas.loadScene("森林2", scene.controller);
                break;
        }
    }

    /**
     * Plays the guessing game on copies of the leader's mover and the fairy sprite, and treats
     * isFinished as a win. The value is set to 69 first, so a loss leaves 69 and the retry branch
     * in onTouch applies. A win replaces 69 with 71 and sets the dragon blood task.
     */
    private void playGuessingGame() {

        MiniGame game = new MiniGame(new Mover(GameScene.gameState.getMover().copy()),
                fairySprite.copy());
        scene.controller.add(game);
        boolean won = game.isFinished();
        // The game is removed by the id built from the string "MiniGame", not by its reference.
        scene.controller.removeById("MiniGame".hashCode());
        currentQuest.setValue(69);
        if (won) {
            showDialog(-1, "仙女", "嗯，还算可以，不过现在我手上没有龙血了，你们找到龙血后再来找我吧。", stepCount, false);
            showDialog(1, "雷亚斯", "龙血？去哪才能找到呢？", 2, false);
            showDialog(-1, "仙女", "北方小镇的远方有一个山洞，洞里有一只恶龙，给这是地图，按着地图走你们就能找到它，不过路程有点远，你们最好坐着马车去。", stepCount, false);
            showDialog(1, "雷亚斯", "谢谢您。", 5, false);
            showDialog(-1, "仙女", "快点，我还有其它事呢。", stepCount, true);
            currentQuest.setValue(71);
            currentQuest.label = "仙女需要龙血才可以制成药救老工匠，需要找辆马车前往。";
            currentQuest.note = "小提示：小镇中的卫兵那里可以找到马车。";
            showMessage("找小镇卫兵借车");
        } else {
            showDialog(-1, "仙女", "哎！你还真是差劲，想要猜拳的时候再来找我吧！", stepCount, true);
        }
        // The companions are sent off and the party is cleared only when the second party member
        // has a mover.
        if (GameScene.gameState.getParty()[1].getMover() != null) {
            moveMovableUnits();
            GameScene.gameState.clearParty();
            GameScene.gameState.clearParty();
        }
    }
}
