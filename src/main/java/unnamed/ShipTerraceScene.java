/*
 * Runs the ship terrace map's scripted events, chosen by the current quest value. load reads the
 * map and, for quest values 4 and 56, creates the turtle sprite, transform effect sprite and
 * turtle monster; for 56 it also creates the sprite that replaces the hero. onEnter's scripts use
 * those fields, so load must have run for the same quest value first. Each script disables scene
 * input, walks actors along paths, shows dialog, runs the battle and then requests another scene.
 * onResult moves the player to another scene when the result is 1.
 */
package unnamed;

import java.util.Vector;

public final class ShipTerraceScene extends GameScene
{
  /**
   * Turtle sprite, placed at (164, 130) by load; the quest 4 script removes it from the scene and
   * sets it to null.
   */
  private Sprite haiGuiSprite;
  /**
   * Transform effect, played through teleportSprite near or on the hero.
   */
  private Sprite changeSprite;
  /**
   * The only enemy in both encounters, created by load as a WarUnit with number 32.
   */
  private Monster turtleMonster;
  /**
   * Loaded only for quest 56; shown at the hero's last spot after the hero's mover leaves the
   * scene.
   */
  private Sprite puLysSprite;

  /**
   * Kept so the scripts and onResult can call loadScene.
   */
  public ShipTerraceScene(com.easy.fairytaleII.main.GameScene gameCanvas)
  {
    this.gameCanvas = gameCanvas;
  }

  public final void onEnter()
  {
    super.onEnter();

    // Stage 1 only places an avatar actor above the hero; the fight scripts run only at stages 4
    // and 56, which load prepares sprites and the monster for.
    switch (currentQuest.getValue())
    {
      case 4:
        talkThenFight();
        break;
      case 56:
        talkThenFight2();
        break;
      case 1:
        // Placed 50 pixels above the hero: a hero at (80, 120) puts it at (80, 70).
        Mover lysSprite = new OverlaySprite(this, gameState.getMover());
        lysSprite.setPosition(gameState.getMover().x, gameState.getMover().y - 50);
        lysSprite.setSequence(22);
        scene.sprites.add(lysSprite);
        break;
    }
  }

  private void talkThenFight()
  {
    // Input stays off for the whole script and is turned back on only after the palace scene has
    // been requested.
    scene.setEnabled(false);

    // The second waypoint's y subtracts the turtle sprite's y, so the walk distance depends on
    // where load placed the turtle (164, 130): with the hero at y 200 the target is 200 - 130 -
    // 25 = 45.
    moveAlongPath(gameState.getMover(), new int [] []
                  {
        		  {gameState.getMover().x, gameState.getMover().y, 7, 7, 0, 0},
    			  {gameState.getMover().x, gameState.getMover().y - this.haiGuiSprite.y - 25, 7, 7, 3, 0}
                  });

    // The first party member starts on the hero's spot and walks 20 pixels down, so it seems to
    // step out of the hero.
    gameState.getParty()[0].getMover().setPosition(gameState.getMover().x, gameState.getMover().y);
    scene.sprites.add(gameState.getParty()[0].getMover());

    moveAlongPath(gameState.getParty()[0].getMover(), new int [] []
                  {
        		  {gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y, 7, 7, 0, 0},
    			  {gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y + 20, 7, 7, 3, 0}
    		  });

    // Nulled right after, so this script plays the transform effect only once.
    teleportSprite(changeSprite, gameState.getMover().x + 50, gameState.getMover().y + 15, 1);
    changeSprite = null;

    //巨龟
    scene.sprites.add(this.haiGuiSprite);

    showDialog(-1, "巨龟", "你们竟敢私自闯入我的地盘，我的愤怒将由你们来承受！", stepCount, false);

    spiritSprite.setFrame(1);
    teleportSprite(spiritSprite, gameState.getMover().x, gameState.getMover().y - 30, 2);

    // Quest value becomes 5 before the battle.
    currentQuest.setValue(5);

    Vector encountered = new Vector();
    encountered.addElement(this.turtleMonster);

    // Adds 15, 15 and 3 of three shop items to the inventory before the fight.
    Creature potion = new ShopItem().createByName("松软蛋糕");
    potion.setCount(15);
    gameState.getInventory().add(potion);

    Creature potion2 = new ShopItem().createByName("百果精华");
    potion2.setCount(15);
    gameState.getInventory().add(potion2);

    Creature reborn = new ShopItem().createByName("凤凰之羽");
    reborn.setCount(3);
    gameState.getInventory().add(reborn);

    // The hero and both party members get the same fixed setup: level 25 followed by applySkills,
    // four gear slots filled from Gear.copyItem, and 9999 as maximum and current HP and MP.
    gameState.setLevel(25);
    Monster.applySkills(gameState);

    gameState.getParty()[0].setLevel(25);
    Monster.applySkills(gameState.getParty()[0]);

    gameState.getParty()[1].setLevel(25);
    Monster.applySkills(gameState.getParty()[1]);

    //equipment for the hero and both party members
    Gear hotAhead = (Gear) Gear.copyItem(3);
    Gear silverCross = (Gear) Gear.copyItem(22);
    Gear rootVessel = (Gear) Gear.copyItem(42);
    Gear pTail = (Gear) Gear.copyItem(50);

    gameState.getItems()[0] = hotAhead;
    gameState.getItems()[1] = silverCross;
    gameState.getItems()[2] = rootVessel;
    gameState.getItems()[3] = pTail;

    Gear hBlade = (Gear) Gear.copyItem(9);
    Gear iBlade = (Gear) Gear.copyItem(29);
    Gear rVessel = (Gear) Gear.copyItem(42);
    Gear pTie = (Gear) Gear.copyItem(50);

    gameState.getParty()[0].getItems()[0] = hBlade;
    gameState.getParty()[0].getItems()[1] = iBlade;
    gameState.getParty()[0].getItems()[2] = rVessel;
    gameState.getParty()[0].getItems()[3] = pTie;

    Gear cap = (Gear) Gear.copyItem(15);
    Gear shield = (Gear) Gear.copyItem(34);
    Gear vessel = (Gear) Gear.copyItem(42);
    Gear tie = (Gear) Gear.copyItem(50);

    gameState.getParty()[1].getItems()[0] = cap;
    gameState.getParty()[1].getItems()[1] = shield;
    gameState.getParty()[1].getItems()[2] = vessel;
    gameState.getParty()[1].getItems()[3] = tie;

    gameState.setMaxHp(9999);
    gameState.setMaxMp(9999);
    gameState.getParty()[0].setMaxHp(9999);
    gameState.getParty()[0].setMaxMp(9999);
    gameState.getParty()[1].setMaxHp(9999);
    gameState.getParty()[1].setMaxMp(9999);

    gameState.setHp(9999);
    gameState.setMp(9999);
    gameState.getParty()[0].setHp(9999);
    gameState.getParty()[0].setMp(9999);
    gameState.getParty()[1].setHp(9999);
    gameState.getParty()[1].setMp(9999);
    gameState.getParty()[1].setEnabled(true);

    // Only the monster goes into the encounter; the turtle sprite is removed from the map first.
    scene.sprites.remove(this.haiGuiSprite);
    this.haiGuiSprite = null;

    gameState.clearParty();

    // The result is not checked, so the script goes on to the palace after any outcome.
    runEncounter(encountered);

    turtleMonster.setSprite(null);
    turtleMonster = null;

    //update the main quest
    QuestProgress mainQuest = (QuestProgress) gameState.getQuests().getByKey("主线剧情");
    mainQuest.label = "应该怎么办？为什么会出现这样的景向？";
    mainQuest.note = "问问魔镜吧！";
    mainQuest.setValue(7);

    // A fresh GameState(1) replaces the battle state, is registered through setGameState and
    // receives the saved main quest, with the second party member disabled.
    gameState = new GameState(1);

    gameState.setOnLand(true);
    GameScene.setGameState(gameState);

    gameState.getQuests().add(mainQuest);
    gameState.getParty()[1].setEnabled(false);

    currentQuest.setValue(7);

    releaseSprite();
    // The map layer leaves the controller before the text transition and the palace scene load.
    scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);

    ScreenTransition.showText(scene.controller, 0, "魔镜砰的一声碎裂……");
    entryPoint = 0;
    gameCanvas.loadScene("皇宫", scene.controller);
    scene.setEnabled(true);
  }

  private void talkThenFight2()
  {
    scene.setEnabled(false);

    // The hero walks to a fixed y of 153, unlike the quest 4 script, whose target depends on the
    // turtle's position.
    moveAlongPath(gameState.getMover(), new int [] []
                  {
    		  {gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0},
            {gameState.getMover().x, 153, 4, 4, 3, 0}
    });

    gameState.getParty()[0].getMover().setPosition(gameState.getMover().x, gameState.getMover().y);
    scene.sprites.add(gameState.getParty()[0].getMover());

    // The two party members start on the hero and spread to 20 pixels above and 20 below it.
    moveAlongPath(gameState.getParty()[0].getMover(),
                  new int [] []
                  {
        		  {gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y, 4, 4, 0, 0},
    			  {gameState.getMover().x, gameState.getMover().y - 20, 4, 4, 3, 0}
                  });

    gameState.getParty()[1].getMover().setPosition(gameState.getMover().x, gameState.getMover().y);
    scene.sprites.add(gameState.getParty()[1].getMover());

    moveAlongPath(gameState.getParty()[1].getMover(),
                  new int [] []
                  {
        		  {gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 4, 4, 1, 0},
    			  {gameState.getMover().x, gameState.getMover().y + 20, 4, 4, 3, 0}
                  });

    teleportSprite(changeSprite, gameState.getMover().x + 50, gameState.getMover().y + 15, 1);

    //巨龟
    this.haiGuiSprite.setPosition(gameState.getMover().x + 50, gameState.getMover().y + 15);
    scene.sprites.add(this.haiGuiSprite);

    showDialog( -1, "巨龟", "你们竟敢私自闯入我的地盘，我的愤怒将由你们来承受！", stepCount, false);
    showDialog(2, "小红帽", "这龟好大！！", 3, false);
    showDialog(1, "雷亚斯", "大也要打！", 5, true);

    currentQuest.setValue(57);

    Vector encountered = new Vector();
    encountered.addElement(this.turtleMonster);
    Vector rewards = null;

    gameState.getParty()[1].setEnabled(true);

    // A null result shows game over and returns at once, leaving input disabled on that path.
    if ( (rewards = runEncounter(encountered)) == null)
    {
      showGameOver();
      return;

    }

    // After a win the scene is rebuilt: sprites cleared, the party recreated and the four actors
    // re-added at fixed spots and poses.
    scene.sprites.clear();
    gameState.clearParty();

    gameState.createParty();

    scene.sprites.add(this.haiGuiSprite);
    scene.sprites.add(gameState.getMover());
    scene.sprites.add(gameState.getParty()[0].getMover());
    scene.sprites.add(gameState.getParty()[1].getMover());

    gameState.getMover().setPosition(gameState.getMover().x + 25, gameState.getMover().y);
    gameState.getMover().setSequence(2);

    gameState.getParty()[0].getMover().setPosition(121, 136);
    gameState.getParty()[1].getMover().setPosition(121, 176);

    gameState.getParty()[0].getMover().setSequence(3);
    gameState.getParty()[1].getMover().setSequence(3);

    showTips(rewards);
    showMessage("【宠物篮】需在商城中净化方可装备");

    //show the menu, wait for it to close, then remove it
    PayDialog swapMenu = new PayDialog(gameState, mainHost);
    // removeById does not release the menu at once; it goes into the controller's pending list.
    scene.controller.add(swapMenu);
    swapMenu.await();
    scene.controller.removeById(swapMenu.id);

    showDialog(4, "美人鱼", "雷亚斯，刚刚你怎么知道他会全力攻击你？", 3, false);
    showDialog(1, "雷亚斯", "这只是一点点的直觉而已。", 1, false);
    showDialog(4, "美人鱼", "那我们先把它带回去吧。", 1, false);

    spiritSprite.setFrame(1);
    gameState.getMover().setSequence(3);
    teleportSprite(spiritSprite, gameState.getMover().x, gameState.getMover().y - 30, 1);

    gameState.getMover().setSequence(2);

    showDialog(1, "雷亚斯", "小心！！", 3, false);

    spiritSprite.setFrame(0);
    teleportSprite(spiritSprite, gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y - 30, 1);

    // The hero walks onto the second party member's spot, and that member is then pushed 40 pixels
    // left.
    moveAlongPath(gameState.getMover(), new int [] []
                  {
    		  {gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0},
            {gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 4, 4, 2, 0}
    });

    gameState.getParty()[1].getMover().setPosition(gameState.getParty()[1].getMover().x - 40, gameState.getParty()[1].getMover().y);

    teleportSprite(changeSprite, gameState.getMover().x, gameState.getMover().y, 1);

    //release others
    scene.sprites.remove(gameState.getMover());
    // The hero's mover and the turtle leave the scene; puLysSprite takes the hero's last position.
    scene.sprites.remove(this.haiGuiSprite);

    //add pu lys
    this.puLysSprite.setPosition(gameState.getMover().x, gameState.getMover().y);
    scene.sprites.add(this.puLysSprite);

    spiritSprite.setFrame(1);
    teleportSprite(spiritSprite, gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y - 30, 1);

    // Both party members walk up to the replacement sprite, one from 20 pixels to its left and one
    // from 20 pixels above.
    moveAlongPath(gameState.getParty()[1].getMover(), new int [] []
                  {
    		  {gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 4, 4, 3, 0},
            {this.puLysSprite.x - 20, this.puLysSprite.y, 4, 4, 3, 0}
    });

    moveAlongPath(gameState.getParty()[0].getMover(), new int [] []
                  {
    		  {gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y, 4, 4, 3, 0},
            {this.puLysSprite.x, this.puLysSprite.y - 20, 4, 4, 1, 0}
    });

    showDialog(4, "美人鱼", "你，你怎么样了？", 4, false);
    showDialog(1, "雷亚斯", "咳……", 4, false);
    showDialog(2, "小红帽", "振作点！雷亚斯，你振作点！", 4, false);
    showDialog(1, "雷亚斯", "看起来命运是不可改变的，咳……咳。", 4, false);
    showDialog(2, "小红帽", "不，不要，我不要你死，雷亚斯，你振作起来啊！", 4, false);
    showDialog(4, "美人鱼", "你居然为了我……。", 4, false);
    showDialog(1, "雷亚斯", "因为我答应了你，你的父亲，不会让你受到一点伤害。", 1, false);
    showDialog(4, "美人鱼", "难道只是因为这个吗？", 4, false);
    showDialog(1, "雷亚斯", "咳咳，小红帽，这段时间我很开心，不要再为我难过了。咳，咳。", 1, false);

    showMessage("雷亚斯说完后闭上了双眼");
    showDialog(2, "小红帽", "不，我不要，雷亚斯，你醒醒，你醒醒啊！", 4, false);
    showDialog(4, "美人鱼", "快，快去找我的父亲。", 4, true);

    //退出!
    gameState.createParty();
    gameState.clearParty();
    // Quest value 63 and entry point 2 are set before the undersea city scene is requested.
    currentQuest.setValue(63);
    entryPoint = 2;
    gameCanvas.loadScene("海底城", scene.controller);

    scene.setEnabled(true);
  }

  public final void load()
  {
    super.load();

    //load this scene
    scene.loadMap(mapPath, "shipTerrace.map");
    scene.mapName = "沉船平台";
    gameState.setOnLand(true);

    switch (currentQuest.getValue())
    {
      case 4:
      case 56:
        // Quest 56 calls createParty twice: here and again after loading puLysSprite.
        gameState.createParty();
        haiGuiSprite = loadSprite("/npc/haiGui.sprite", "/npc/haiGui.png");
        haiGuiSprite.setFrame(2);
        haiGuiSprite.setPosition(164, 130);

        changeSprite = loadSprite("/skills/change.sprite", "/skills/change.png");

        loadSprite();
        turtleMonster = new WarUnit(32, "大海龟", gameState);

        if (currentQuest.getValue() == 56)
        {

          puLysSprite = loadSprite("/npc/puLYS.sprite", "/npc/puLYS.png");
          gameState.createParty();

        }
        break;
    }

    // Set for every quest value, including those with no script.
    LoadingScreen.loadFinished = true;
  }

  /**
   * 界面跳转.
   */
  public final void onResult(int result)
  {
    // Only result 1 is handled; any other result does nothing.
    switch (result)
    {
      case 1:
        entryPoint = 0;
        gameCanvas.loadScene("海底小道", scene.controller);
        break;
    }
  }
}
