/*
 * Loads the first sea map with its two monster names and the off-land flag, then picks the next
 * scene from a result: 0 goes to "码头" at entry point 1, 2 goes to "大海2" at entry point 0, and
 * other results do nothing.
 */
package unnamed;

/**
 * First sea map; the hero is at sea (on the boat) while it is loaded.
 */
public final class SeaScene extends GameScene {
  public SeaScene(final com.easy.fairytaleII.main.GameScene canvas) {
    gameCanvas = canvas;
  }

  public final void load() {
    super.load();
    scene.loadMap(this.mapPath, "sea_1.map");
    scene.mapName = "大海1";
    gameState.setOnLand(false);
    monsterNames = new String[] { "怪物D", "怪物C" };
    LoadingScreen.loadFinished = true;
  }

  public final void onEnter() {
    super.onEnter();
  }

  public final void onResult(final int result) {
    switch (result) {
    case 0:
      entryPoint = 1;
      gameCanvas.loadScene("码头", this.scene.controller);
      break;
    case 2:
      entryPoint = 0;
      gameCanvas.loadScene("大海2", this.scene.controller);
      break;
    default:
      break;
    }
  }
}
