/*
 * Sets up the first forest map. It loads the map, places four trees and, while the hive-gathering
 * quest is active, up to two hive sprites, then marks loading finished. onResult sends the player
 * to a neighbouring scene with a matching entry point, and onTouch removes a touched hive and
 * starts gathering for it.
 */
package unnamed;


public final class ForestScene extends GameScene
{
  private Sprite treeSprite;
  private Sprite hiveSprite, hive0Sprite, hive1Sprite;

  public ForestScene(com.easy.fairytaleII.main.GameScene canvas)
  {
    this.gameCanvas = canvas;
  }

  public final void onEnter()
  {
    super.onEnter();
  }

  public final void load() {
    super.load();
    // mapPath comes from GameScene, and this scene picks its own map file under it.
    this.scene.loadMap(mapPath, "forest_1.map");
    this.scene.mapName = "森林1";
    this.gameState . setOnLand(true);
    this.monsterNames = new String[] {"怪物A", "怪物E"};

    this.treeSprite = loadSprite("/combinmap/tree.sprite", "/combinmap/tree.png");
    // The three extra trees are built from treeSprite before it is positioned, and each gets its
    // own position below.
    Sprite tree1 = new Sprite(this.treeSprite);
    Sprite tree2 = new Sprite(this.treeSprite);
    Sprite tree3 = new Sprite(this.treeSprite);
    this.treeSprite.setPosition(168, 77);
    tree1.setPosition(280, 93);
    tree2.setPosition(200, 300);
    tree3.setPosition(248, 426);
    
    this.scene.sprites.add(this.treeSprite);
    this.scene.sprites.add(tree1);
    this.scene.sprites.add(tree2);
    this.scene.sprites.add(tree3);
    // Hives appear only if the quest is present. Each hive is added only while its slot in
    // currentCounts is still 0.
    if(this.gameState.getQuests().getByKey("采集蜂房") != null){
      this.hiveSprite = loadSprite("/image/ff.sprite", "/image/ff.png");
      QuestProgress hiveQuest = (QuestProgress)(this.gameState.getQuests().getByKey("采集蜂房"));
      if(hiveQuest.currentCounts[0] == 0){
        this.hive0Sprite = this.hiveSprite.copy();
        // Both hives copy the same loaded sprite and show its frame 6.
        this.hive0Sprite.frame = 6;
        this.hive0Sprite.setPosition(242, 408);
        this.scene.sprites.add(this.hive0Sprite);
      }
      if(hiveQuest.currentCounts[1] == 0){
        this.hive1Sprite = this.hiveSprite.copy();
        this.hive1Sprite.frame = 6;
        this.hive1Sprite.setPosition(386, 376);
        this.scene.sprites.add(this.hive1Sprite);
      }
    }

    // The flag is set only after every sprite has been added to the scene.
    LoadingScreen.loadFinished = true;
  }

  public final void onResult(int result) {
    // Result 0 leads to one scene with entry point 1, and result 2 to another with entry point 3;
    // any other result does nothing.
    switch (result)
    {
    case 0:
      this.entryPoint = 1;
      this.gameCanvas.loadScene("小镇", this.scene.controller);
      break;
    case 2:
      this.entryPoint = 3;
      this.gameCanvas.loadScene("森林2", this.scene.controller);
      break;
    }
  }

  public final void onTouch(SceneObject touched) {
    // The scene is disabled before gatherAt so it takes no further input while gathering runs.
    this.scene.setEnabled(false);
    // If the touched object matches neither hive, collectIndex stays 0 and gatherAt(0) is still
    // called.
    int collectIndex = 0;
    if(touched.equals(this.hive0Sprite)){
      collectIndex = 0;
      this.scene.sprites.remove(this.hive0Sprite);
    }else if(touched.equals(this.hive1Sprite)){
      collectIndex = 1;
      this.scene.sprites.remove(this.hive1Sprite);
    }
    gatherAt(collectIndex);
  }


}
