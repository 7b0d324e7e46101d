package unnamed;

import com.easy.fairytaleII.main.GameCanvas;
import java.util.Vector;

public final class ShipTerraceScene extends GameScene
{
  private Sprite haiGuiSprite;
  private Sprite changeSprite;
  private Monster seaTurtleLabel;
  private Sprite puLysSprite;

  /**
   * The canvas reference is kept so scene changes can call its loadScene with the shared object
   * manager.
   */
  public ShipTerraceScene(GameCanvas gameCanvas)
  {
    this.gameCanvas = gameCanvas;
  }

  public final void onEnter()
  {
    super.onEnter();

    // Stage 1 only places an avatar actor above the hero; the fight scripts run only at stages 4
    // and 56, which reset2 prepares sprites and the monster for.
    switch (currentQuest.getStage())
    {
      case 4:
        talkThenFight();
        break;
      case 56:
        talkThenFight2();
        break;
      case 1:
        Actor lysSprite = new SceneActor(this, gameState.getAvatar());
        lysSprite.setPosition(gameState.getHero().x, gameState.getHero().y - 50);
        lysSprite.setSequence(22);
        gameScene.sceneObjects.add(lysSprite);
        break;
    }
  }

  private void talkThenFight()
  {
    gameScene.setEnabled(false);

    // The second waypoint's y subtracts the turtle sprite's y, so the walk distance depends on
    // where reset2 placed the turtle (164, 130): with the hero at y 200 the target is 200 - 130 -
    // 25 = 45.
    moveAlongPath(gameState.getHero(), new int [] []
                  {
        		  {gameState.getHero().x, gameState.getHero().y, 7, 7, 0, 0},
    			  {gameState.getHero().x, gameState.getHero().y - this.haiGuiSprite.y - 25, 7, 7, 3, 0}
                  });

    gameState.getParty()[0].getHero().setPosition(gameState.getHero().x, gameState.getHero().y);
    gameScene.sceneObjects.add(gameState.getParty()[0].getHero());

    moveAlongPath(gameState.getParty()[0].getHero(), new int [] []
                  {
        		  {gameState.getParty()[0].getHero().x, gameState.getParty()[0].getHero().y, 7, 7, 0, 0},
    			  {gameState.getParty()[0].getHero().x, gameState.getParty()[0].getHero().y + 20, 7, 7, 3, 0}
    		  });

    teleportSprite(changeSprite, gameState.getHero().x + 50, gameState.getHero().y + 15, 1);
    // The effect sprite is dropped right after its one use here, so this script cannot run twice
    // on the same loaded scene.
    changeSprite = null;

    //巨龟
    gameScene.sceneObjects.add(this.haiGuiSprite);

    showDialog(-1, "巨龟", "你们竟敢私自闯入我的地盘，我的愤怒将由你们来承受！", stepCount, false);

    markerSprite.setFrame(1);
    teleportSprite(markerSprite, gameState.getHero().x, gameState.getHero().y - 30, 2);

    // The quest moves to stage 5 before the battle, so the stage no longer matches the cases in
    // onEnter once the fight begins.
    currentQuest.setStage(5);

    Vector encountered = new Vector();
    encountered.addElement(this.seaTurtleLabel);

    Item potion = new ItemFactory().createByName("松软蛋糕");
    potion.setAmount(15);
    gameState.getItems().add(potion);

    Item potion2 = new ItemFactory().createByName("百果精华");
    potion2.setAmount(15);
    gameState.getItems().add(potion2);

    Item reborn = new ItemFactory().createByName("凤凰之羽");
    reborn.setAmount(3);
    gameState.getItems().add(reborn);

    // Levels are set before recalculate so derived stats follow the new level; the max HP and MP
    // values set further down are written after recalculation and stay as set.
    gameState.setLevel(25);
    GameState.recalculate(gameState);

    gameState.getParty()[0].setLevel(25);
    PartyMember.recalculate(gameState.getParty()[0]);

    gameState.getParty()[1].setLevel(25);
    PartyMember.recalculate(gameState.getParty()[1]);

    //equipment for the hero and both party members
    Equipment hotAhead = (Equipment) Equipment.getItems()[3].getValue();
    Equipment silverCross = (Equipment) Equipment.getItems()[22].getValue();
    Equipment rootVessel = (Equipment) Equipment.getItems()[42].getValue();
    Equipment pTail = (Equipment) Equipment.getItems()[50].getValue();

    gameState.getEquipment()[0] = hotAhead;
    gameState.getEquipment()[1] = silverCross;
    gameState.getEquipment()[2] = rootVessel;
    gameState.getEquipment()[3] = pTail;

    Equipment hBlade = (Equipment) Equipment.getItems()[9].getValue();
    Equipment iBlade = (Equipment) Equipment.getItems()[29].getValue();
    Equipment rVessel = (Equipment) Equipment.getItems()[42].getValue();
    Equipment pTie = (Equipment) Equipment.getItems()[50].getValue();

    gameState.getParty()[0].getEquipment()[0] = hBlade;
    gameState.getParty()[0].getEquipment()[1] = iBlade;
    gameState.getParty()[0].getEquipment()[2] = rVessel;
    gameState.getParty()[0].getEquipment()[3] = pTie;

    Equipment cap = (Equipment) Equipment.getItems()[15].getValue();
    Equipment shield = (Equipment) Equipment.getItems()[34].getValue();
    Equipment vessel = (Equipment) Equipment.getItems()[42].getValue();
    Equipment tie = (Equipment) Equipment.getItems()[50].getValue();

    gameState.getParty()[1].getEquipment()[0] = cap;
    gameState.getParty()[1].getEquipment()[1] = shield;
    gameState.getParty()[1].getEquipment()[2] = vessel;
    gameState.getParty()[1].getEquipment()[3] = tie;

    // Max values are raised before current HP and MP so the current values are set against the new
    // maximum of 9999.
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
    gameState.getParty()[1].setVisible(true);

    gameScene.sceneObjects.remove(this.haiGuiSprite);
    this.haiGuiSprite = null;

    gameState.refresh();

    runEncounter(encountered);

    // The result of this battle is not checked; the story continues whether or not the party wins.
    seaTurtleLabel.setSprite((Sprite) null);
    seaTurtleLabel = null;

    //update the main quest
    Quest mainQuest = (Quest) gameState.getQuests().find("主线剧情");
    mainQuest.question = "应该怎么办？为什么会出现这样的景向？";
    mainQuest.hint = "问问魔镜吧！";
    mainQuest.setStage(7);

    // A fresh GameState replaces the boosted one, so the level, items and equipment granted for
    // this fight do not carry over; only the main quest object is copied across.
    gameState = new GameState(1);

    gameState.setMovable(true);
    // The static game state is swapped before the quest is re-added and the scene is changed, so
    // later scenes see the new state.
    GameScene.setGameState(gameState);

    gameState.getQuests().add(mainQuest);
    gameState.getParty()[1].setVisible(false);

    currentQuest.setStage(7);

    releaseSprite();
    // The map layer is removed before the transition text and the palace load so the old map is
    // not drawn under them.
    gameScene.objectManager.removeAt(RpgMap.RPG_MAP_ID);

    ScreenTransition.show(gameScene.objectManager, 0, "魔镜砰的一声碎裂……");
    entryIndex = 0;
    gameCanvas.loadScene("皇宫", gameScene.objectManager);
    gameScene.setEnabled(true);
  }

  private void talkThenFight2()
  {
    gameScene.setEnabled(false);

    moveAlongPath(gameState.getHero(), new int [] []
                  {
    		  {gameState.getHero().x, gameState.getHero().y, 4, 4, 0, 0},
            {gameState.getHero().x, 153, 4, 4, 3, 0}
    });

    gameState.getParty()[0].getHero().setPosition(gameState.getHero().x, gameState.getHero().y);
    gameScene.sceneObjects.add(gameState.getParty()[0].getHero());

    moveAlongPath(gameState.getParty()[0].getHero(),
                  new int [] []
                  {
        		  {gameState.getParty()[0].getHero().x, gameState.getParty()[0].getHero().y, 4, 4, 0, 0},
    			  {gameState.getHero().x, gameState.getHero().y - 20, 4, 4, 3, 0}
                  });

    gameState.getParty()[1].getHero().setPosition(gameState.getHero().x, gameState.getHero().y);
    gameScene.sceneObjects.add(gameState.getParty()[1].getHero());

    moveAlongPath(gameState.getParty()[1].getHero(),
                  new int [] []
                  {
        		  {gameState.getParty()[1].getHero().x, gameState.getParty()[1].getHero().y, 4, 4, 1, 0},
    			  {gameState.getHero().x, gameState.getHero().y + 20, 4, 4, 3, 0}
                  });

    teleportSprite(changeSprite, gameState.getHero().x + 50, gameState.getHero().y + 15, 1);

    //巨龟
    this.haiGuiSprite.setPosition(gameState.getHero().x + 50, gameState.getHero().y + 15);
    gameScene.sceneObjects.add(this.haiGuiSprite);

    showDialog( -1, "巨龟", "你们竟敢私自闯入我的地盘，我的愤怒将由你们来承受！", stepCount, false);
    showDialog(2, "小红帽", "这龟好大！！", 3, false);
    showDialog(1, "雷亚斯", "大也要打！", 5, true);

    currentQuest.setStage(57);

    Vector encountered = new Vector();
    encountered.addElement(this.seaTurtleLabel);
    Vector victors = null;

    gameState.getParty()[1].setVisible(true);

    // A null result from the encounter is treated as defeat; the script ends after the game over
    // screen and skips all later steps, including re-enabling the scene.
    if ( (victors = runEncounter(encountered)) == null)
    {
      showGameOver();
      return;

    }

    // After the battle the scene list is rebuilt in a set order: turtle, hero, then both party
    // members.
    gameScene.sceneObjects.clear();
    gameState.clearFlags();

    gameState.clearEncounter();

    gameScene.sceneObjects.add(this.haiGuiSprite);
    gameScene.sceneObjects.add(gameState.getHero());
    gameScene.sceneObjects.add(gameState.getParty()[0].getHero());
    gameScene.sceneObjects.add(gameState.getParty()[1].getHero());

    gameState.getHero().setPosition(gameState.getHero().x + 25, gameState.getHero().y);
    gameState.getHero().setSequence(2);

    gameState.getParty()[0].getHero().setPosition(121, 136);
    gameState.getParty()[1].getHero().setPosition(121, 176);

    gameState.getParty()[0].getHero().setSequence(3);
    gameState.getParty()[1].getHero().setSequence(3);

    showTips(victors);
    showMessage("【宠物篮】需在商城中净化方可装备");

    //show the menu, wait for it to close, then remove it
    SwapMenu swapMenu = new SwapMenu(gameState, mainHost);
    objectManager.add(swapMenu);
    // Blocks until the swap menu signals; it is removed only after it closes.
    swapMenu.await();
    objectManager.removeById(swapMenu.layer);

    showDialog(4, "美人鱼", "雷亚斯，刚刚你怎么知道他会全力攻击你？", 3, false);
    showDialog(1, "雷亚斯", "这只是一点点的直觉而已。", 1, false);
    showDialog(4, "美人鱼", "那我们先把它带回去吧。", 1, false);

    markerSprite.setFrame(1);
    gameState.getHero().setSequence(3);
    teleportSprite(markerSprite, gameState.getHero().x, gameState.getHero().y - 30, 1);

    gameState.getHero().setSequence(2);

    showDialog(1, "雷亚斯", "小心！！", 3, false);

    markerSprite.setFrame(0);
    teleportSprite(markerSprite, gameState.getParty()[1].getHero().x, gameState.getParty()[1].getHero().y - 30, 1);

    moveAlongPath(gameState.getHero(), new int [] []
                  {
    		  {gameState.getHero().x, gameState.getHero().y, 4, 4, 0, 0},
            {gameState.getParty()[1].getHero().x, gameState.getParty()[1].getHero().y, 4, 4, 2, 0}
    });

    gameState.getParty()[1].getHero().setPosition(gameState.getParty()[1].getHero().x - 40, gameState.getParty()[1].getHero().y);

    // The hero's sprite is swapped for the puLys sprite at the hero's current spot, so puLys takes
    // over the hero's position.
    teleportSprite(changeSprite, gameState.getHero().x, gameState.getHero().y, 1);

    //release others
    gameScene.sceneObjects.remove(gameState.getHero());
    gameScene.sceneObjects.remove(this.haiGuiSprite);

    //add pu lys
    this.puLysSprite.setPosition(gameState.getHero().x, gameState.getHero().y);
    gameScene.sceneObjects.add(this.puLysSprite);

    markerSprite.setFrame(1);
    teleportSprite(markerSprite, gameState.getParty()[1].getHero().x, gameState.getParty()[1].getHero().y - 30, 1);

    moveAlongPath(gameState.getParty()[1].getHero(), new int [] []
                  {
    		  {gameState.getParty()[1].getHero().x, gameState.getParty()[1].getHero().y, 4, 4, 3, 0},
            {this.puLysSprite.x - 20, this.puLysSprite.y, 4, 4, 3, 0}
    });

    moveAlongPath(gameState.getParty()[0].getHero(), new int [] []
                  {
    		  {gameState.getParty()[0].getHero().x, gameState.getParty()[0].getHero().y, 4, 4, 3, 0},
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
    gameState.restoreState();
    gameState.refresh();
    currentQuest.setStage(63);
    entryIndex = 2;
    gameCanvas.loadScene("海底城", gameScene.objectManager);

    gameScene.setEnabled(true);
  }

  public final void reset2()
  {
    super.reset2();

    //load this scene
    gameScene.loadMap(mapPath, "shipTerrace.map");
    gameScene.sceneName = "沉船平台";
    gameState.setMovable(true);

    switch (currentQuest.getStage())
    {
      case 4:
      case 56:
        gameState.clearEncounter();
        haiGuiSprite = loadSprite("/npc/haiGui.sprite", "/npc/haiGui.png");
        haiGuiSprite.setFrame(2);
        haiGuiSprite.setPosition(164, 130);

        changeSprite = loadSprite("/skills/change.sprite", "/skills/change.png");

        loadSprites();
        seaTurtleLabel = new Monster(32, "大海龟", gameState);

        // Only stage 56 uses the puLys sprite, so it is loaded only then; at stage 4 the field
        // stays null.
        if (currentQuest.getStage() == 56)
        {

          puLysSprite = loadSprite("/npc/puLYS.sprite", "/npc/puLYS.png");
          gameState.clearFlags();

        }
        break;
    }

    // Set last so the flag is raised only after the map and sprites are loaded.
    Resettable.reset2 = true;
  }

  /**
   * 界面跳转.
   */
  public final void onResult(int result)
  {
    // Only result 1 is handled; it sends the player to the undersea path at entry 0. Other values
    // do nothing.
    switch (result)
    {
      case 1:
        entryIndex = 0;
        gameCanvas.loadScene("海底小道", gameScene.objectManager);
        break;
    }
  }
}
