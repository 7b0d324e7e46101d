/*
 * Sets up a house map with a girl sprite and a woman Mover. Touching the girl plays a dialogue
 * picked by gameState.stage. Stage 1, when no reward was given yet, moves to 2; stage 6 grants a
 * weapon and moves to 7. Any other stage only shows dialogue. Result 0 returns to "小镇" with
 * entryPoint 0.
 */
package unnamed;

public final class VillageHouseScene extends GameScene {
    private Sprite woman;
    private Sprite girl;

    public VillageHouseScene(com.easy.fairytaleII.main.GameScene gameScene) {
        super();
        this.gameCanvas = gameScene;
    }

    public final void onEnter() {
        super.onEnter();

    }

    /**
     * Only result 0 is handled; any other result is ignored.
     */
    public final void onResult(int result) {
        switch (result) {
        case 0:
            entryPoint = 0;
            gameCanvas.loadScene("小镇", scene.controller);
            break;
        }
    }

    public final void load() {
        super.load();
        scene.loadMap(mapPath, "villageHouse.map");
        scene.mapName = "民居1";
        gameState.setOnLand(true);
        // The girl stays a plain Sprite on frame 6, while the woman is wrapped in a Mover and
        // given sequence 2.
        girl = loadSprite("/npc/houseGilr.sprite", "/npc/houseGilr.png");
        girl.setPosition(80, 106);
        girl.frame = 6;
        woman = new Mover(loadSprite("/npc/woman.sprite", "/npc/woman.png"));
        woman.setSequence(2);
        woman.setPosition(106, 120);
        scene.sprites.add(woman);
        scene.sprites.add(girl);
        LoadingScreen.loadFinished = true;

    }

    public final void onTouch(SceneObject touched) {
        // super.onTouch runs for every touched object; only the girl gets dialogue here, so
        // touching the woman does nothing more.
        super.onTouch(touched);
        if (touched.equals(girl)) {

            // Branch order matters: stage 1 with rewardGiven true skips this branch and falls to
            // the coughing dialogue at the end, as do stages 2 to 5.
            if (gameState.stage == 1
                    && !gameState.rewardGiven) {
                scene.setEnabled(false);
                showDialog(-1, "小女孩", "爸爸的项链，妈妈，你快来看啊，这是爸爸的项链。", stepCount,
                        false);
                showDialog(-1, "妇女", "请问几位怎么会有我先生的项链？", stepCount, false);
                showDialog(1, "雷亚斯", "这是我们打败了诺比后得到的。", 5, false);
                showDialog(-1, "妇女", "这么说，真是诺比那恶棍害死了我的丈夫。", stepCount, false);
                showDialog(1, "雷亚斯", "这项链既然是您先生的，就该物归原主。", 5, false);
                showDialog(-1, "妇女", "不必了，这链子就送给您吧，我还要多谢您为我丈夫报了仇，不过我想问一下，您有没有见过一个蓝色的箱子？",
                        stepCount, false);
                showDialog(1, "雷亚斯", "这倒没有，能问一下箱子里有什么吗？", 5, false);
                showDialog(-1, "妇女",
                        "因为女儿从小体弱多病，我丈夫为了能治好孩子的病，才打算出海寻找珊瑚泪的，说好了找到之后就放到一个蓝色的箱子里带回来。",
                        stepCount, false);
                showDialog(1, "雷亚斯", "蓝色的箱子……。", 2, false);
                showDialog(1, "雷亚斯", "沉船区里不就有一个嘛！我去看看是不是你要找的那一个。", 1, false);
                showDialog(-1, "妇女", "啊！真的吗？那多谢了。", stepCount, true);
                // Stage 2 is set only after the dialogue, so later touches give the coughing
                // dialogue until stage reaches 6.
                gameState.stage = 2;
                scene.setEnabled(true);
            } else if (gameState.stage == 6) {
                scene.setEnabled(false);
                showMessage("使用珊瑚泪之后");
                showDialog(-1, "小女孩", "嗯，妈妈，我不咳嗽了。", stepCount, false);

                showDialog(-1, "妇女",
                        "谢谢，谢谢先生治好了我的女儿，这是我夫妻当年收藏的一些物品，希望对你会有所作用。", stepCount, false);
                showDialog(1, "雷亚斯", "那多谢了！", 2, true);
                showMessage("获得武器：霸海戟");
                showMessage("小美人鱼学会极冰盛宴技能");
                // The weapon is looked up by name on a new Gear. Stage is set to 7 before
                // applySkills runs on party member 1, and from then on every touch takes the stage
                // >= 7 branch.
                gameState.getInventory().add(new Gear().findByName("霸海戟"));
                gameState.stage = 7;
                GameState.applySkills(gameState.getParty()[1]);
                showDialog(-1, "妇女", "谢谢！", stepCount, true);
                scene.setEnabled(true);
            } else if (gameState.stage >= 7) {
                scene.setEnabled(false);
                showDialog(-1, "小女孩", "大哥哥谢谢你。", stepCount, true);
                scene.setEnabled(true);
            } else {
                scene.setEnabled(false);
                showDialog(-1, "小女孩", "咳咳，爸爸……爸爸。", stepCount, false);
                showDialog(-1, "妇女", "哎~~可怜的孩子……", stepCount, true);
                scene.setEnabled(true);
            }

        }
    }
}
