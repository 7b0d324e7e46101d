/*
 * Runs the cave terrace map and, at quest stage 73, a scripted dragon boss fight. load builds the
 * map and, at that stage, the dragon sprite and its WarUnit. onEnter then adds the sprite to the
 * scene. onPause plays the cutscene, battle, rewards and quest advance once the player's mover
 * enters a vertical band, and onResult id 1 returns to the cave.
 */
package unnamed;

import java.util.Vector;

public final class DragonCaveScene// 山洞平台 - 恶龙战斗
  extends GameScene{

  /**
   * Created in load only at stage 73, and set to null once the fight starts.
   */
  private Sprite dragon;

  private WarUnit bossFight;

  public DragonCaveScene(com.easy.fairytaleII.main.GameScene gameCanvas){
    this.gameCanvas = gameCanvas;
  }
  public final void onEnter(){
    super.onEnter();
    // The dragon is only placed in the sprite layer at plot stage 73, the stage at which load
    // creates it.
    int plotStage = currentQuest.getValue();
    switch(plotStage) {
      case 73:
        scene.sprites.add(dragon);
        break;
      default:
    }
  }

  public final void load(){
    super.load();
    scene.loadMap(mapPath, "caveTerrace.map");
    scene.mapName = "山洞平台";
    gameState.setOnLand(true);
    int plotStage = currentQuest.getValue();
    switch(plotStage) {
      case 73:
        // load dragon sprite
        dragon = loadSprite("/npc/dragon.sprite", "/npc/dragon.png");
        dragon.setImage(GameData.shadowImage);
        dragon.setPosition(273, 112);
        bossFight = new WarUnit(32,"恶龙", gameState);
    }
    // Set for every quest stage, not only when the dragon is loaded.
    LoadingScreen.loadFinished = true;
  }

  public final void onResult(int resultId){
    switch(resultId) {
      case 1:// back to the cave
        entryPoint = 0;
        gameCanvas.loadScene("山洞", scene.controller);
        break;
      default:
    }
  }

  public final void onPause(){
    super.onPause();
    int plotStage = currentQuest.getValue();
    switch(plotStage) {
      case 73:
        // Trigger band is y from 170 to 182 inclusive; setting the quest to 76 below keeps this
        // block from running on later pauses.
        if(gameState.getMover().y <= 182 && gameState.getMover().y >= 170) {
          // Player input stays off for the whole script and is turned back on at the end of the
          // successful path.
          scene.setEnabled(false);
          gameState.getMover().setFrame(0);
          gameState.getMover().setPosition(136, 182);
          showDialog(-1, "恶龙", "谁，谁敢入侵到我的地盘？", stepCount, true);
          // The path runs straight up from the snapped position to y 96, then to 50 and 49 pixels
          // left of the dragon, so it must be built before dragon is nulled.
          int[][] path = {
            {gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0},
            {gameState.getMover().x, 96, 4, 4, 0, 0},
            {dragon.x - 50, 96, 4, 4, 3, 10},
            {dragon.x - 49, 96, 4, 4, 3, 5},
          };
          moveAlongPath(gameState.getMover(), path);
          Vector encounterMonsters = new Vector();
          encounterMonsters.addElement(bossFight);
          // free npc
          scene.sprites.remove(dragon);
          dragon = null;
          Vector rewards = runEncounter(encounterMonsters);
          // A null result from runEncounter is treated as defeat, and the rest of the script,
          // including the quest advance, is skipped.
          if(rewards == null) {
            showGameOver();
            return;
          }
          showTips(rewards);
          bossFight.setSprite(null);
          bossFight = null;

          // new weapon obtained
          // fire dragon cannon, must be purified in the store before it can be equipped
          showMessage("【火龙炮】需在商城中净化方可装备");
          // await blocks until the dialog signals, and the dialog is then removed from the manager
          // by its id.
          PayDialog payDialog = new PayDialog(gameState, mainHost);
          sceneManager.add(payDialog);
          payDialog.await();
          sceneManager.removeById(payDialog.id);
          currentQuest.setValue(76);
          currentQuest.label = "龙血已经找到，前往仙女森林将它交到仙女手上。";
          currentQuest.note = "小提示：仙女森林在小镇南方的森林深处。";

          // show notification
          Vector notifyList = new Vector();
          notifyList.addElement("得到龙血");
          notifyList.addElement("前住仙女森林");
          showTips(notifyList);


          scene.setEnabled(true);
        }
      default:
    }
  }
}
