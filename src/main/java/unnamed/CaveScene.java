/*
 * Cave map scene: load builds the map, the random monster names and a guard sprite, and marks
 * loading finished. Touching the guard opens a dialog and a three-way choice that can send the
 * player to two other scenes, while a result of 0 leads to another cave scene.
 */
package unnamed;

public final class CaveScene extends GameScene {
  private Sprite soldier;

  public CaveScene(final com.easy.fairytaleII.main.GameScene canvas) {
    gameCanvas = canvas;
  }

  public final void load() {
    super.load();
    scene.loadMap(this.mapPath, "cave.map");
    scene.mapName = "山洞";
    gameState.setOnLand(true);
    monsterNames = new String[] { "怪物G", "怪物F" };
    this.soldier = loadSprite("/npc/soldier.sprite", "/npc/soldier.png");
    // The shadow image is set first; the frame and sequence call leave the soldier on sequence
    // 2.
    this.soldier.setImage(GameData.shadowImage);
    this.soldier.frame = 6;
    this.soldier.setSequence(2);
    this.soldier.setPosition(84, 378);
    // Set last so loading is flagged finished only after the soldier is ready.
    LoadingScreen.loadFinished = true;
  }

  public final void onEnter() {
    super.onEnter();
    // The soldier is added on each entry because load only creates it.
    scene.sprites.add(soldier);
  }

  public final void onResult(final int result) {
    switch (result) {
    case 0:
      this.entryPoint = 1;
      gameCanvas.loadScene("山洞平台", this.scene.controller);
      break;
    }
  }

  public final void onTouch(final SceneObject touched) {
    super.onTouch(touched);
    if (touched.equals(this.soldier)) {
      // The scene is disabled during the dialog and the choice and re-enabled afterwards, whether
      // or not a scene change was started.
      this.scene.setEnabled(false);
      this.showDialog(-1,
          "卫兵",
          "阁下，您要去何处？",
          this.stepCount,
          true);
      final ChoiceBox question = new ChoiceBox("ShiFouCunDang".hashCode());
      this.scene.controller.add(question);
      question.showQuestion("选择地点", "小镇;皇宫;再等等");
      final int result = question.getSelected();
      this.scene.controller.removeById(question.id);
      // Results 0 and 1 match the first two entries of the list; any other value keeps the player
      // here.
      if (result == 0) {
        this.entryPoint = 2;
        gameCanvas.loadScene("小镇", this.scene.controller);
      } else if (result == 1) {
        this.entryPoint = 0;
        gameCanvas.loadScene("皇宫", this.scene.controller);
      }
      this.soldier.setSequence(2);
      this.scene.setEnabled(true);
    }
  }
}
