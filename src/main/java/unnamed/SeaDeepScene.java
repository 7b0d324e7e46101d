/*
 * Runs the deep-sea path scene. load sets up the map, the monster names and the merfolk king.
 * onEnter plays his remark once, onResult 0 moves on to 深海礁森, and touching the king offers a
 * return to 海底城.
 */
package unnamed;


public final class SeaDeepScene extends GameScene {
    public SeaDeepScene(com.easy.fairytaleII.main.GameScene gameCanvas){
        this.gameCanvas = gameCanvas;
    }

    public final void onEnter() {
        super.onEnter();
        // The value moves from 81 to 82 before the dialogue, so the remark plays only on the first
        // entry made with 81.
        if (currentQuest.getValue() == 81) {
            scene.setEnabled(false);
            currentQuest.setValue(82);

            showDialog(-1, "人鱼皇", "好了前面就是海魔女的深海礁林了，我在这等你们。", stepCount, true);
            scene.setEnabled(true);
        }
    }
    private Sprite fishKingSprite;

    public final void load() {
        super.load();
        scene.loadMap(mapPath, "seaDeepDonw.map");
        scene.mapName = "深海小道";
        gameState.setOnLand(true);
        monsterNames = new String[] { "怪物D", "怪物F" };
        fishKingSprite = loadSprite("/npc/fishKing.sprite", "/npc/fishKing.png");
        // The loaded image is replaced by GameData.shadowImage, and the king is placed at a fixed map
        // position of 154, 189.
        fishKingSprite.setImage(GameData.shadowImage);
        fishKingSprite.setPosition(154, 189);
        fishKingSprite.frame = 6;
        scene.sprites.add(fishKingSprite);
        LoadingScreen.loadFinished = true;
    }

    public final void onResult(int result) {
        switch (result) {

            case 0:
                // The entry point is set to 1 before the switch to 深海礁森.
                entryPoint = 1;
                gameCanvas.loadScene("深海礁森", scene.controller);
                break;
        }
    }

    public final void onTouch(SceneObject touched) {
        // The base handling runs first for every touch. Only the king adds a dialogue and a
        // choice.
        super.onTouch(touched);
        if (touched.equals(fishKingSprite)) {
            scene.setEnabled(false);
            showDialog(-1, "人鱼皇", "那我们先回去吧。", stepCount, true);
            ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());

            scene.controller.add(choiceBox);
            choiceBox.showQuestion("回海底城？", "确定;取消");
            int choice = choiceBox.getSelected();
            scene.controller.removeById(choiceBox.id);
            // Index 0 is the first option. The mover's sequence is reset before leaving at entry
            // point 1. Cancel only re-enables input.
            if (choice == 0) {
                gameState.getMover().setSequence(0);
                entryPoint = 1;
                this.gameCanvas.loadScene("海底城", scene.controller);
            }
            scene.setEnabled(true);
        }
    }
}
