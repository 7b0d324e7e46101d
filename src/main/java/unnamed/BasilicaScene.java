/*
 * Runs the palace map across several quest stages. load builds the map, the mirror, Baixue and the
 * two guards, then adds sprites, party walkers and inventory items for the current quest id.
 * onEnter runs after load and plays the cutscene keyed by that same id, and onTouch handles
 * touches on the craftsman, Baixue and the guards. All three share the sprite fields and the value
 * held in currentQuest, and most scripts end by advancing that value and often loading another
 * scene by name with entryPoint set first. onEnter relies on load having created every sprite its
 * case uses, so the two must run in that order for the same id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Scripted palace scene whose cutscenes and triggers are chosen by the current quest id.
 * load builds the sprites for that id and onEnter plays the matching cutscene. Each cutscene
 * moves the quest id forward, so re-entering the scene does not replay it.
 */
public final class BasilicaScene extends GameScene {

    // Member data
    private Mover soldierSprite;
    /**
     * Second guard, placed at x 207 opposite soldierSprite's x 47 on the same row; touching either
     * guard runs the same branch in onTouch.
     */
    private Mover secondSoldierSprite;
    /**
     * Baixue's walker. load places it at (127, 137), or at (90, 136) from quest 89 on, and most
     * cutscene positions are offsets from it.
     */
    private Mover baixueSprite;
    /**
     * The two skill effect sprites for quest 7, built in load at the spots the two party members
     * take; the quest 7 cutscene plays them and then sets this to null.
     */
    private Vector skillEffects;
    /**
     * Null until load runs with quest 89 or later; the quest 96 cutscene sets it back to null.
     */
    private Sprite oldCraftsmanSprite;
    /**
     * Created together with oldCraftsmanSprite for quest 89 or later, and cleared with it at quest
     * 96.
     */
    private Sprite pinocchioSprite;
    /**
     * Non-null only during the mirror repair in onTouch, where it is loaded, teleported to three
     * points near the mirror and cleared again.
     */
    private Sprite effectSprite;
    /**
     * Mirror at (128, 89); load shows frame 1 from quest 93 on and for quest 1, and frame 0
     * otherwise, and the repair in onTouch also switches it to frame 1.
     */
    private Sprite mirrorSprite;

    /**
     * Constructor
     */
    public BasilicaScene(com.easy.fairytaleII.main.GameScene gameCanvas) {
        // Keeps the canvas passed in; it is the object later asked to loadScene whenever a
        // cutscene or a guard's choice leaves this map.
        this.gameCanvas = gameCanvas;
    }

    /**
     * Runs after load. Every cutscene branch turns scene input off at its start and back on
     * at its end, so the player cannot touch sprites while the script is running.
     */
    public final void onEnter() {
        super.onEnter();

        // Add fixed sprites
        scene.sprites.add(baixueSprite);
        // Baixue and both guards are added on every entry; quest-specific sprites are added inside
        // the cases or by the range check after the switch.
        scene.sprites.add(soldierSprite);
        scene.sprites.add(secondSoldierSprite);

        // The check after the switch reads the stage as entered, so the 89 cutscene's own two
        // sprites are not added twice when it moves the quest to 90.
        int enteredStage = currentQuest.getValue();

        // Trigger events depending on previous quests
        switch (currentQuest.getValue()) {
        // Quest 1, the mirror vision: the hero and party member 0 stand below Baixue, spiritSprite
        // appears above each of the three in turn, a roll of text plays, and the quest moves to 3
        // before another map is loaded.
        case 1: {
            scene.setEnabled(false);

            // Animate mirror
            mirrorSprite.setFrame(1);

            // Show images
            gameState.getMover().setPosition(baixueSprite.x - 15,
                    baixueSprite.y + 30);
            // With Baixue at (127, 137), the hero stands at (112, 167) and member 0 at (142, 167),
            // 15 to either side of her and 30 below.
            gameState.getParty()[0].getMover().setPosition(baixueSprite.x + 15,
                    baixueSprite.y + 30);
            gameState.getParty()[0].getMover().setSequence(0);
            scene.sprites.add(gameState.getParty()[0].getMover());

            // One sequence is set and then used for all three teleports, so the same effect shows
            // 30 above Baixue, then the hero, then member 0.
            spiritSprite.setSequence(1);
            teleportSprite(spiritSprite,
                    baixueSprite.x,
                    baixueSprite.y - 30, 1);
            teleportSprite(spiritSprite,
                    gameState.getMover().x,
                    gameState.getMover().y - 30, 1);                    
            teleportSprite(spiritSprite,
                    gameState.getParty()[0].getMover().x,
                    gameState.getParty()[0].getMover().y - 30, 1);

            // Transition to map
            scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
            // The RPG map layer is taken out of scene.controller before the transition and the
            // roll; loadScene later receives the same controller.
            ScreenTransition.show(scene.controller, 1, false);
            
            // Show credits
            CreditsRoll visionRoll = new CreditsRoll("在雷亚斯使用魔镜的时候，突然有一些奇怪的画面出现他的脑海之中……");
            // The roll is added to sceneManager and awaited before the quest value changes, so the
            // change happens only after the text has played.
            sceneManager.add(visionRoll);
            visionRoll.await();
            // The roll is then removed by the hash of "BeginRoll", the same id removed after every
            // roll in this file.
            sceneManager.removeById("BeginRoll".hashCode());

            // Set next quests
            currentQuest.setValue(3);

            // Release sprites
            releaseSprite();

            // Transition to next map
            entryPoint = 1;
            // entryPoint is assigned before each loadScene call in this file, here to 1; input is
            // enabled again after loadScene returns.
            gameCanvas.loadScene("海底小道",
                    scene.controller);
            scene.setEnabled(true);
            break;
        }

        // Quest 7 is the loss of powers and the unlock tutorial. It relies on skillEffects, the
        // hero gear and the items that load prepared for this same id.
        case 7:
            // Both party members are placed exactly as in quest 1, 15 to either side of Baixue and
            // 30 below, which is where load put the two skill effects.
            scene.setEnabled(false);
            gameState.getMover().setPosition(baixueSprite.x - 15,
                    baixueSprite.y + 30);
            gameState.getMover().setSequence(0);
            gameState.getParty()[0].getMover().setPosition(baixueSprite.x + 15,
                    baixueSprite.y + 30);
            gameState.getParty()[0].getMover().setSequence(0);
            scene.sprites.add(gameState.getParty()[0].getMover());
            mirrorSprite.setFrame(0);
            // The effect plays on the two skill sprites built in load. skillEffects is then
            // set to null, so this effect can only run once per setup.
            playEffectOnUnits(skillEffects, 1);
            skillEffects = null;

            // Show images
            spiritSprite.setSequence(0);
            teleportSprite(spiritSprite,
                    gameState.getParty()[0].getMover().x,
                    gameState.getParty()[0].getMover().y - 30, 1);
            // The dialog runs line by line, and before some lines spiritSprite is given a sequence
            // and teleported 30 above the next speaker.
            showDialog(2, "小红帽", "怎，怎么……？！", 3, false);
            spiritSprite.setSequence(1);
            teleportSprite(spiritSprite,
                    gameState.getMover().x,
                    gameState.getMover().y - 30, 1);
            showDialog(1, "雷亚斯",
                    "怎么我和小红帽的能力都消失了？", 2, false);
            spiritSprite.setSequence(3);
            teleportSprite(spiritSprite,
                    baixueSprite.x,
                    baixueSprite.y - 30, 1);
            showDialog(-1, "白雪", "难道是……？", stepCount, false);
            showDialog(2, "小红帽", "白雪，这是怎么一回事呢？", 3, false);
            spiritSprite.setSequence(3);
            teleportSprite(spiritSprite,
                    baixueSprite.x,
                    baixueSprite.y - 30, 1);
            showDialog(-1, "白雪", "哎，这也许是在魔镜损坏的时候，你们身上的能力也被吸走了。", stepCount, false);
            showDialog(2, "小红帽", "那你为什么会没事呢？", 2, false);
            showDialog(1, "雷亚斯", "先不说这个了，白雪，魔镜能修好吗？", 5, false);
            showDialog(-1, "白雪",
                    "在离城堡不远的小镇上住着一位工匠，他能把魔镜修好。",
                    stepCount, false);
            showDialog(1, "雷亚斯", "那好，我去把他请来。",
                    5, false);
            spiritSprite.setSequence(2);
            teleportSprite(spiritSprite,
                    baixueSprite.x,
                    baixueSprite.y - 30, 1);
            showDialog(-1, "白雪", "但是你现在的能力太差了，等我安排好了王国的事情，和你们一起去。",
                    stepCount, false);
            showDialog(1, "雷亚斯",
                    "不用了，你把魔镜借我，就已经帮了我很大的忙了，而魔镜又是因为我才损坏的，我必须尽快把它修好。",
                    5, false);
            showDialog(-1, "白雪", "你这么说不觉得太见外了吗？", stepCount, false);
            
            // Unlocked features
            Vector tips = new Vector();
            // tips is reused: each showTips call receives the list as it stands, then
            // removeAllElements empties it, so the two unlock notices are shown by two separate
            // calls.
            tips.addElement("已开通随身商店");
            tips.addElement("可在战斗中购买药品");
            showTips(tips);
            tips.removeAllElements();
            tips.addElement("已开通商城");
            tips.addElement("可以开启特殊功能");
            showTips(tips);
            showDialog(-1, "白雪",
                    "这些东西你们先收下吧，一会儿我让卫兵送你们过去，见到那位老工匠的时候把这个给他看，他应该会和你们一起回来的。",
                    stepCount, false);

            // Received items
            Vector items = new Vector();
            // The announcements match what load added to the inventory for quest 7: the white
            // crystal, four gear pieces for each member, four of the first consumable and two of
            // the second.
            items.addElement("获得白色水晶");
            showTips(items);
            items.removeAllElements();
            items.addElement("雷亚斯");
            items.addElement("技能：烈火鸟");
            items.addElement("获得：手枪");
            items.addElement("获得：旅行服");
            items.addElement("获得：草鞋");
            items.addElement("获得：银指环");
            items.addElement("初级装备");
            showTips(items);
            items.removeAllElements();
            items.addElement("小红帽");
            items.addElement("技能：植物操控");
            items.addElement("获得：花篮");
            items.addElement("获得：罩帽");
            items.addElement("获得：草鞋");
            items.addElement("获得：银指环");
            items.addElement("初级装备");
            showTips(items);
            items.removeAllElements();
            items.addElement("晨露×4");
            items.addElement("薄荷茶×2");
            showTips(items);
            items.removeAllElements();
            
            spiritSprite.setSequence(3);
            teleportSprite(spiritSprite,
                    gameState.getMover().x,
                    gameState.getMover().y - 30, 1);
            showDialog(1, "雷亚斯", "白雪，魔镜真的能看到未来吗？", 2, false);
            showDialog(-1, "白雪", "当然能。", stepCount, false);
            showDialog(1, "雷亚斯", "那所看到的一切可以改变吗？",
                    2, false);
            showDialog(-1, "白雪", "雷亚斯，不管你在魔镜里看到了什么都不要气馁，一定要勇敢地去面对。",
                    stepCount, false);
            showDialog(1, "雷亚斯", "嗯，那我先走了。",
                    5, true);
            showMessage("雷亚斯心里笼罩上一层阴影");

            // Party units walk back to the hero after the announcements, and their walkers are
            // dropped before the guard dialog.
            moveMovableUnits();
            gameState.clearParty();
            showDialog(-1, "白雪",
                    "雷亚斯，看到门口的卫兵了吗？他会带你到你们想去的地方。",
                    stepCount, false);

            // Show hint
            currentQuest.label = "装备好自己与小红帽的装备，找门口的卫兵，他可以带领你到你要去的地方。";
            // label and note are set just before the quest moves to 10, the value the guard branch
            // of onTouch checks before its equipment test.
            currentQuest.note = "小提示：装备可在—左键菜单—人物状态中装备";

            // Set next quests
            currentQuest.setValue(10);

            // Release sprites
            releaseSprite();
            scene.setEnabled(true);
            break;

        // Quest 89 is the craftsman's inspection. load has already rebuilt the party and
        // created the craftsman and Pinocchio sprites, so both are non-null here.
        case 89:
            // Quest 89: the craftsman inspects the mirror and names the five crystals needed, and
            // the quest moves to 90.
            scene.setEnabled(false);

            // Show images
            gameState.getMover().setSequence(0);
            // Only the hero is placed here; load already put members 0 and 1 at Baixue's x plus 10
            // and plus 50, so with Baixue at (90, 136) the three stand at (100, 166), (120, 166)
            // and (140, 166).
            gameState.getMover().setPosition(baixueSprite.x + 30,
                    baixueSprite.y + 30);
            scene.sprites.add(gameState.getParty()[0].getMover());
            scene.sprites.add(gameState.getParty()[1].getMover());
            // The craftsman and Pinocchio are added inside this case because the check after the
            // switch covers only stages 90 to 93.
            scene.sprites.add(oldCraftsmanSprite);
            scene.sprites.add(pinocchioSprite);

            // Show dialog and set next quests
            spiritSprite.setSequence(3);
            teleportSprite(spiritSprite,
                    oldCraftsmanSprite.x,
                    oldCraftsmanSprite.y - 30, 2);
            oldCraftsmanSprite.setSequence(1);
            showDialog(-1, "老工匠",
                    "嗯，这次损坏得很严重啊。", stepCount, false);
            showDialog(-1, "白雪", "是啊。", stepCount, true);
            showDialog(-1, "老工匠", "哎！这下麻烦了。", stepCount, false);
            showDialog(1, "雷亚斯", "有什么问题吗？", 2, false);
            showDialog(-1, "老工匠",
                    "修倒是不难，只是材料不够啊。", stepCount, false);
            showDialog(1, "雷亚斯", "您需要什么材料？", 2, false);
            showDialog(-1, "老工匠",
                    "要白、红、蓝、绿、黄五色水晶。", stepCount, false);
            showDialog(-1, "老工匠",
                    "等你收集好以后再来找我吧！", stepCount, true);
            // moveMovableUnits runs before clearParty, as at the end of quest 7, so the party
            // walkers move before they are cleared.
            moveMovableUnits();
            gameState.clearParty();
            gameState.clearParty();
            showMessage("需要五色水晶");
            // At 90 later entries fall into the 90 to 93 range after the switch, which shows the
            // craftsman and Pinocchio with no cutscene, and touching the craftsman then checks for
            // the yellow crystal.
            currentQuest.setValue(90);

            // Show hint
            currentQuest.label = "修补魔镜需要白、红、蓝、绿、黄五色水晶，集齐水晶就可以修好魔镜。";
            currentQuest.note = "按右软键，看看商城中的神秘商店里是否有你需要的水晶。";
            
            // Release sprites
            releaseSprite();
            scene.setEnabled(true);
            break;

        // Quest 94: only party member 1 is shown with the craftsman; the hero and Baixue are taken
        // out of scene.sprites and setFocusUnit is given member 1 before the dialog.
        case 94:
            scene.setEnabled(false);
            setFocusUnit(gameState.getParty()[1].getMover());
            scene.sprites.remove(gameState.getMover());
            scene.sprites.remove(baixueSprite);
            scene.sprites.add(oldCraftsmanSprite);
            // load put the craftsman at Baixue's x plus 30 and y minus 5, which is (120, 131), so
            // member 1 stands at (120, 161), directly 30 below him.
            gameState.getParty()[1].getMover().setPosition(oldCraftsmanSprite.x,
                    oldCraftsmanSprite.y + 30);
            gameState.getParty()[1].getMover().setSequence(0);
            scene.sprites.add(gameState.getParty()[1].getMover());
            oldCraftsmanSprite.setSequence(1);
            showDialog(-1, "老工匠", "想的怎么样？", stepCount, false);
            showDialog(4, "美人鱼", "我已经想好了，我们来把魔镜修好吧。", 5, false);
            showDialog(-1, "老工匠", "什么？你知道这将意味着什么吗？", stepCount, false);
            showDialog(4, "美人鱼", "知道，但是我愿意为他付出这一切。", 1, false);
            showDialog(-1, "老工匠", "哎……。", stepCount, true);
            gameState.clearParty();
            // 95 matches no case and is outside 90 to 93, so a later entry at 95 plays no cutscene
            // and does not add the craftsman or Pinocchio.
            currentQuest.setValue(95);

            // Transition to next map
            entryPoint = 0;
            gameCanvas.loadScene("民居",
                    scene.controller);
            scene.setEnabled(true);
            break;
 
        // Quest 96, the ending: the party walks up to Baixue, a letter plays between two music
        // swaps, two portrait captions and an epilogue roll follow, and a new session starts.
        case 96: {
            scene.setEnabled(false);
            // The sprites load made for this id are dropped; enteredStage is 96, outside 90 to 93,
            // so the check after the switch never reads them.
            pinocchioSprite = null;
            oldCraftsmanSprite = null;
            // With Baixue at (112, 123), the hero starts at (97, 185) and member 0 at (127, 185),
            // and both walk straight up to y 153, 30 below her.
            baixueSprite.setPosition(112, 123);
            baixueSprite.setSequence(1);
            gameState.getMover().setPosition(baixueSprite.x - 15, 185);
            gameState.getParty()[0].getMover().setPosition(baixueSprite.x + 15, 185);
            scene.sprites.add(gameState.getParty()[0].getMover());

            // Add moving sprites
            Vector units = new Vector();
            // units and paths are matched by index, so the hero follows the first path and member
            // 0 the second; the null third argument passes no guide flags, unlike the guided walk
            // in onTouch.
            units.addElement(gameState.getMover());
            units.addElement(gameState.getParty()[0].getMover());

            // Add moving paths
            Vector paths = new Vector();
            // Each path row reads as x, y, then two speed-like values and two flags, in the same
            // layout as the other path arrays in this file. There is one path per unit in
            // units, in the same order.
            paths.addElement(new int[][] {
                    {gameState.getMover().x, gameState.getMover().y, 3, 3, 0, 0},
                    {gameState.getMover().x, baixueSprite.y + 30, 3, 3, 0, 0}
            });
            paths.addElement(new int[][] {
                    {gameState.getParty()[0].getMover().x,
                    gameState.getParty()[0].getMover().y,
                    3, 3,
                    0, 0},
                    {gameState.getParty()[0].getMover().x, baixueSprite.y + 30, 3, 3, 0, 0}
            });

            // Move party
            moveUnits(units, paths, null);

            // Show dialog
            showDialog(-1, "白雪", "雷亚斯。", stepCount, false);
            showDialog(1, "雷亚斯", "什么事？", 5, false);
            showDialog(-1, "白雪",
                    "魔镜已经修好了，可是老爷爷和人鱼公主他们离开了。", stepCount, false);
            showDialog(1, "雷亚斯", "嗯？他们去哪啦？", 5, false);
            showDialog(-1, "白雪",
                    "这是人鱼公主留给你的一封信。你看看吧。", stepCount, true);
            spiritSprite.setSequence(3);
            teleportSprite(spiritSprite,
                    gameState.getMover().x,
                    gameState.getMover().y - 30, 1);
            // releaseSprite follows the last spiritSprite use, and the party is cleared before the
            // map layer is removed for the letter.
            releaseSprite();

            // Refresh
            gameState.clearParty();
            gameState.clearParty();
            scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);

            // Change music
            if (MainMenuScreen.musicEnabled) {
                // With music on, the current track is paused, replaced by one loaded under the
                // hash of its own name, and resumed; the same swap after the letter brings in the
                // other track. With music off the field is left as it is.
                MainMenuScreen.music.pause();
                MainMenuScreen.music = null;
                MainMenuScreen.music = GameData.loadMusic("fail".hashCode(), "fail.mid");
                MainMenuScreen.music.resume();
            }

            // Show letter
            // showSkip is false so the letter cannot be skipped.
            CreditsRoll letterRoll = new CreditsRoll("当你看到这封信的时候，我已经离开了。每个人都有自己想要守护的东西。也许正如你那天所说的，你并不属于这里，而我也不可能被你所守护，所以我选择了离开，请不要来找我。再见了！雷亚斯。");
            letterRoll.showSkip = false;
            scene.controller.add(letterRoll);
            letterRoll.await();
            sceneManager.removeById("BeginRoll".hashCode());

            // Change music
            if (MainMenuScreen.musicEnabled) {
                MainMenuScreen.music.pause();
                MainMenuScreen.music = null;
                MainMenuScreen.music = GameData.loadMusic("pass".hashCode(), "pass.mid");
                MainMenuScreen.music.resume();
            }

            // Show images
            Image image = loadImage("/image/picture.png");
            // One image is loaded and reused for both captions, each shown through sceneManager in
            // turn.
            GameData.showPortraitSpeech(image,
                    "女孩",
                    "妈妈，人鱼公主去哪啦，雷亚斯找到她了没有？",
                    sceneManager);
            
            // Show image
            GameData.showPortraitSpeech(image,
                    "妈妈",
                    "那是明天的故事了，乖乖地睡吧，我的孩子。",
                    sceneManager);
            // Each caption was shown as it came; the shared page drops its text here.
            GameData.speakDialog.clear();

            // Transition
            ScreenTransition.show(sceneManager, 0, false);

            // Show epilogue text
            Vector epilogueLines = new Vector();
            // This roll takes a Vector with two lines as separate elements, where the other rolls
            // here take a single string.
            epilogueLines.addElement("雷亚斯他们终于修好了魔镜，出现在艾利莎那里的三个黑衣人到底是谁？小美人鱼去了什么地方？雷亚斯会去寻找她吗？");
            epilogueLines.addElement("敬请关注《奇妙大冒险——童话世界3》");
            CreditsRoll epilogueRoll = new CreditsRoll(epilogueLines);
            epilogueRoll.showSkip = false;
            scene.controller.add(epilogueRoll);
            epilogueRoll.await();
            sceneManager.removeById("BeginRoll".hashCode());

            // Session.start gets the midlet, the host, and the game's name, difficulty and version
            // code with true; gameState is then set to null and mainHost.init runs, and what
            // follows touches only scene and enteredStage.
            Session.start(mainHost.midlet,
                    mainHost, GameData.gameName, GameData.difficulty, GameData.versionCode, true);
            gameState = null;
            mainHost.init();
            scene.setEnabled(true);
            break;
        }
        }

        // Show old craftsman and pinocchio
        if (enteredStage >= 90 && enteredStage < 94) {
            // For stages 90 to 93 both figures are shown on every entry with no cutscene; they are
            // non-null because load creates them for any id of 89 or more.
            oldCraftsmanSprite.setSequence(1);
            scene.sprites.add(oldCraftsmanSprite);
            scene.sprites.add(pinocchioSprite);
        }
    }

    /**
     * Builds the map and sprites for the current quest id before onEnter runs. The mirror, Baixue
     * and both guards are made for every id; ids 1 and 7 get their own setup in the switch, and
     * any id of 89 or more moves Baixue, creates the craftsman and Pinocchio and places the party
     * walkers. loadFinished is set only at the end.
     */
    public final void load() {
        super.load();
        scene.loadMap(mapPath, "basilica.map");
        scene.mapName = "皇宫";
        gameState.setOnLand(true);

        // Initialize sprites
        baixueSprite = new Mover(loadSprite("/npc/bxmove.sprite",
                "/npc/bxmove.png"));
        baixueSprite.setImage(GameData.shadowImage);
        soldierSprite = new Mover(loadSprite("/npc/soldier.sprite",
                "/npc/soldier.png"));
        soldierSprite.setImage(GameData.shadowImage);
        // The second guard wraps a copy of the first guard's sprite, so loadSprite runs once for
        // both guards.
        secondSoldierSprite = new Mover(soldierSprite.copy());
        secondSoldierSprite.setImage(GameData.shadowImage);
        mirrorSprite = loadSprite("/image/mirro.sprite",
                "/image/mirro.png");
        mirrorSprite.setPosition(128, 89);
        mirrorSprite.frame = 2;

        // Set sprite frames
        if (currentQuest.getValue() >= 93) {
            // 93 is the value set right after the repair in onTouch, so every later load shows
            // frame 1.
            mirrorSprite.setFrame(1);
        } else {
            mirrorSprite.setFrame(0);
        }

        // Set static sprites
        scene.sprites.add(mirrorSprite);
        baixueSprite.frame = 6;
        soldierSprite.frame = 6;
        secondSoldierSprite.frame = 6;
        // Default spots: Baixue at (127, 137) and the guards at x 47 and 207 on y 271; for quest
        // 89 or more Baixue is moved again further down.
        baixueSprite.setPosition(127, 137);
        baixueSprite.setSequence(1);
        soldierSprite.setPosition(47, 271);
        soldierSprite.setSequence(3);
        secondSoldierSprite.setPosition(207, 271);
        secondSoldierSprite.setSequence(2);

        // Call for current quest id
        switch (currentQuest.getValue()) {
        // Show mirror
        case 1:
            // The no-argument loadSprite is called for ids 1, 7, 89 and 96, the ids whose
            // cutscenes animate spiritSprite and then call releaseSprite.
            loadSprite();
            mirrorSprite.setFrame(1);
            break;

        case 7:
            loadSprite();
            // createParty runs once here, and the quest 7 cutscene reads only party member 0.
            gameState.createParty();

            // Add effect sprites
            Sprite heroEffect = loadSprite("/skills/mry_0.sprite",
                    "/skills/mry_0.png");
            // The second effect is a new Sprite built from the first, so one sprite file serves
            // both; they stand at Baixue's x minus 15 and plus 15, 30 below her.
            Sprite companionEffect = new Sprite(heroEffect);
            skillEffects = new Vector();
            heroEffect.setPosition(baixueSprite.x - 15, baixueSprite.y + 30);
            companionEffect.setPosition(baixueSprite.x + 15, baixueSprite.y + 30);
            skillEffects.addElement(heroEffect);
            skillEffects.addElement(companionEffect);
            
            // Add item
            gameState.getInventory().addElement(new Gear().findByName("手枪"));
            gameState.getInventory().addElement(new Gear().findByName("旅行服"));
            gameState.getInventory().addElement(new Gear().findByName("草鞋"));
            gameState.getInventory().addElement(new Gear().findByName("银指环"));
            gameState.getInventory().addElement(new Gear().findByName("花篮"));
            gameState.getInventory().addElement(new Gear().findByName("罩帽"));
            gameState.getInventory().addElement(new Gear().findByName("草鞋"));
            gameState.getInventory().addElement(new Gear().findByName("银指环"));
            // Gear pieces come from Gear.findByName and the crystal and consumables from
            // ShopItem.createByName; the two consumables get counts 4 and 2 before being added.
            gameState.getInventory().addElement(new ShopItem().createByName("白色水晶"));
            Creature morningDew = new ShopItem().createByName("晨露");
            morningDew.setCount(4);
            gameState.getInventory().addElement(morningDew);
            Creature mintTea = new ShopItem().createByName("薄荷茶");
            mintTea.setCount(2);
            gameState.getInventory().addElement(mintTea);
            break;
        }

        // Reposition units
        if (currentQuest.getValue() >= 89) {
            // Remove party units
            if (currentQuest.getValue() == 94) {
                // At 94 only the party walkers are made, for member 1 in onEnter.
                gameState.createParty();
            }

            // Remove party units
            if (currentQuest.getValue() == 89
                    || currentQuest.getValue() == 96) {
                // For 89 and 96 createParty is called twice and the 89 cutscene then reads party
                // members 0 and 1; loadSprite is called for their spiritSprite use.
                gameState.createParty();
                gameState.createParty();
                loadSprite();
            }

            // Set current sprites
            baixueSprite.setSequence(3);
            // Baixue moves to (90, 136), and the two figures below are placed from her: Pinocchio
            // at (145, 131) and the craftsman at (120, 131).
            baixueSprite.setPosition(90, 136);
            pinocchioSprite = loadSprite("/npc/pinocchio.sprite",
                    "/npc/pinocchio.png");
            pinocchioSprite.setImage(GameData.shadowImage);
            pinocchioSprite.setPosition(baixueSprite.x + 55, baixueSprite.y - 5);
            pinocchioSprite.setSequence(1);
            oldCraftsmanSprite = loadSprite("/npc/grand.sprite",
                    "/npc/grand.png");
            oldCraftsmanSprite.setImage(GameData.shadowImage);
            oldCraftsmanSprite.setSequence(0);
            oldCraftsmanSprite.frame = 6;
            oldCraftsmanSprite.setPosition(baixueSprite.x + 30,
                    baixueSprite.y - 5);

            // Reposition party
            if (gameState.getParty()[0].getMover() != null) {
                // Each walker is null-checked before it is moved, because the party is created
                // here only for ids 89, 94 and 96.
                gameState.getParty()[0].getMover().setPosition(baixueSprite.x + 10, baixueSprite.y + 30);
                gameState.getParty()[0].getMover().setSequence(0);
            }
            if (gameState.getParty()[1].getMover() != null) {
                gameState.getParty()[1].getMover().setPosition(baixueSprite.x + 50, baixueSprite.y + 30);
                gameState.getParty()[1].getMover().setSequence(0);
            }
        }

        // Set last, after every sprite and inventory change above.
        LoadingScreen.loadFinished = true;
    }

    /**
     * Empty: this scene takes no action on a control result.
     */
    public final void onResult(int control) {
    }

    /**
     * Handles touches on the craftsman, Baixue and either guard; each branch disables scene input
     * for its own script and enables it again before returning. The craftsman repairs the mirror
     * once the yellow crystal is held, Baixue only speaks, and the guards either start the trip at
     * quest 10 after an equipment check or offer the way back to town.
     */
    public final void onTouch(SceneObject sprite) {
        super.onTouch(sprite);

        // Triggers
        if (sprite.equals(oldCraftsmanSprite)) {
            scene.setEnabled(false);

            // Repair requires the yellow crystal
            if (gameState.getInventory().getByKey("黄色水晶") == null) {
                // Without the yellow crystal the craftsman only answers, and the quest value stays
                // as it is.
                showDialog(-1, "老工匠", "你还差一颗【黄色水晶】啊！", stepCount, true);
                oldCraftsmanSprite.setSequence(1);
            } else {
                // After the two createParty calls, members 0 and 1 are both stacked on the hero's
                // spot, 30 below the craftsman, before each walks out sideways.
                gameState.createParty();
                gameState.createParty();
                oldCraftsmanSprite.setSequence(1);
                gameState.getMover().setPosition(oldCraftsmanSprite.x, oldCraftsmanSprite.y + 30);
                gameState.getMover().setSequence(0);
                gameState.getParty()[0].getMover().setPosition(gameState.getMover().x, gameState.getMover().y);
                gameState.getParty()[1].getMover().setPosition(gameState.getMover().x, gameState.getMover().y);

                // Add moving paths
                scene.sprites.add(gameState.getParty()[0].getMover());
                // Member 0 walks 20 to the left and member 1 30 to the right of the hero; with the
                // craftsman at (120, 131) the three end at x 100, 120 and 150 on y 161.
                moveAlongPath(gameState.getParty()[0].getMover(),
                        new int[][] {
                    {gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0},
                    {gameState.getMover().x - 20, gameState.getMover().y, 4, 4, 0, 0}
                }
                );
                scene.sprites.add(gameState.getParty()[1].getMover());
                moveAlongPath(gameState.getParty()[1].getMover(),
                        new int[][] {
                    {gameState.getMover().x, gameState.getMover().y, 4, 4, 0, 0},
                    {gameState.getMover().x + 30, gameState.getMover().y, 4, 4, 0, 0}
                }
                );

                // Show dialog
                showDialog(1, "雷亚斯", "你看这些可以吗？", 2, false);
                showDialog(-1, "老工匠", "可以，可以。", stepCount, false);
                oldCraftsmanSprite.setSequence(0);
                pinocchioSprite.setSequence(0);
                showDialog(-1, "老工匠", "孩子，我们开始吧。", stepCount, false);
                showDialog(-1, "匹诺曹", "是的，父亲。", stepCount, false);

                // Repair magic mirror (effects)
                effectSprite = loadSprite("/skills/bieDong.sprite", "/skills/bieDong.png");
                // The mirror switches to frame 1 as the effect appears at three points near it;
                // effectSprite is cleared once the three teleports are done.
                mirrorSprite.setFrame(1);
                teleportSprite(effectSprite, 133, 86, 1);
                teleportSprite(effectSprite, 140, 76, 1);
                teleportSprite(effectSprite, 137, 93, 1);
                effectSprite = null;

                // Show dialog
                showDialog(-1, "老工匠", "嗯？？", stepCount, false);
                oldCraftsmanSprite.setSequence(1);
                pinocchioSprite.setSequence(1);
                showDialog(2, "小红帽", "怎么，出了什么事？", 3, false);
                showDialog(-1, "老工匠", "你们先出去一下，小公主，你留下来，我有些话对你说。", stepCount, false);

                // Move sprites
                Vector units = new Vector();
                // The hero, member 0 and Baixue each walk to the centre x of the box named "JP" at
                // y 240, one guide flag each; once moveUnits returns they leave scene.sprites, so
                // only member 1 stays with the craftsman.
                units.addElement(gameState.getMover());
                units.addElement(gameState.getParty()[0].getMover());
                units.addElement(baixueSprite);
                Vector paths = new Vector();
                paths.addElement(new int[][] {{gameState.getMover().x, gameState.getMover().y, 4, 4, 1, 0}, {scene.getBoxCenterX("JP", 0), 240, 4, 4, 1, 0}});
                paths.addElement(new int[][] {{gameState.getParty()[0].getMover().x, gameState.getParty()[0].getMover().y, 4, 4, 1, 0}, {scene.getBoxCenterX("JP", 0), 240, 4, 4, 1, 0}});
                paths.addElement(new int[][] {{baixueSprite.x, baixueSprite.y, 4, 4, 1, 0}, {scene.getBoxCenterX("JP", 0), 240, 4, 4, 1, 0}});
                Vector guides = new Vector();
                // One guide flag is given per unit, in the same order as units.
                guides.addElement(new Boolean(true));
                guides.addElement(new Boolean(true));
                guides.addElement(new Boolean(true));
                moveUnits(units, paths, guides);
                scene.sprites.remove(gameState.getMover());
                scene.sprites.remove(gameState.getParty()[0].getMover());
                scene.sprites.remove(baixueSprite);
                // Member 1 then walks sideways to the craftsman's x, keeping its own y.
                setFocusUnit(gameState.getParty()[1].getMover());
                moveAlongPath(gameState.getParty()[1].getMover(),
                        new int[][] {{gameState.getParty()[1].getMover().x, gameState.getParty()[1].getMover().y, 1, 1, 0, 0}, {oldCraftsmanSprite.x, gameState.getParty()[1].getMover().y, 1, 1, 0, 0}}
                );
                showDialog(4, "美人鱼", "老爷爷，有什么事吗？", 5, false);
                showDialog(-1, "老工匠",
                        "哎，那我就告诉你好了，魔镜现在是修好了，可如果不能引出它的魔力，也只是一面普遍的镜子。", stepCount, false);
                showDialog(4, "美人鱼", "怎样才能引出它的魔力呢？", 5, false);
                showDialog(-1, "老工匠",
                        "这就是我留下你的原因。", stepCount, false);

                // loadSprite and releaseSprite bracket this single spiritSprite use, as they do in
                // the cutscenes.
                loadSprite();
                spiritSprite.setSequence(3);
                teleportSprite(spiritSprite,
                        gameState.getParty()[1].getMover().x,
                        gameState.getParty()[1].getMover().y - 30, 2);
                releaseSprite();

                // Show dialog
                showDialog(4, "美人鱼", "老爷爷能给我三天的时间想一下好吗？", 5, false);
                showDialog(-1, "老工匠",
                        "哎，其实我不应该告诉你的……，好吧。", stepCount, true);

                // As at the end of quest 1, the map layer is removed from scene.controller before
                // the text transition runs.
                gameState.clearParty();
                gameState.clearParty();
                scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
                ScreenTransition.showText(scene.controller, 1, "当天夜里……");

                // Set next quests
                currentQuest.setValue(93);

                // Transition to next map
                entryPoint = 0;
                // 93 lies in the 90 to 93 range, so the next entry here shows the craftsman and
                // Pinocchio again, and load sets the mirror to frame 1.
                gameCanvas.loadScene("民居",
                        scene.controller);
            }

            // Reached on both the missing crystal path and the repair path, so input is enabled
            // again even after loadScene returns.
            scene.setEnabled(true);
        }

        // Baixue
        if (sprite.equals(baixueSprite)) {
            scene.setEnabled(false);

            // From quest 89 on Baixue reminds the player of the five crystals, and before that she
            // asks about the craftsman; either way she is turned back to sequence 1 afterwards.
            if (currentQuest.getValue() >= 89) {
                showDialog(-1, "白雪",
                        "修补魔镜需要白、红、蓝、绿、黄五色水晶哦，你准备好了吗？",
                        stepCount, true);
            } else {
                showDialog(-1, "白雪", "老工匠请来了吗？", stepCount, true);
            }
            baixueSprite.setSequence(1);
            scene.setEnabled(true);
        }

        // Soldier
        if (sprite.equals(soldierSprite)
                || sprite.equals(secondSoldierSprite)) {
            // Only quest 10, set at the end of the quest 7 cutscene, leads to the equipment check
            // and the trip; any other id offers the return to town.
            if (currentQuest.getValue() == 10) {
                scene.setEnabled(false);

                // Check that every equipment slot is filled
                boolean fullyEquipped = true;

                // Two arrays are scanned for an empty slot, the hero's from getItems and party
                // member 0's. Any null clears fullyEquipped; the break leaves only the current
                // loop, so the second scan still runs but cannot set it back to true.
                Gear[] equipment = gameState.getItems();
                for (int i = 0; i < equipment.length; i++) {
                    if (equipment[i] == null) {
                        fullyEquipped = false;
                        break;
                    }
                }
                equipment = gameState.getParty()[0].getItems();
                for (int i = 0; i < equipment.length; i++) {
                    if (equipment[i] == null) {
                        fullyEquipped = false;
                        break;
                    }
                }
                if (!fullyEquipped) {
                    // The hero's frame is reset and the guards turned back to sequences 3 and 2
                    // before input returns; the quest stays at 10.
                    gameState.getMover().setFrame(0);
                    showDialog(-1, "卫兵", "先生，装备好再出发吧！", stepCount, true);
                    soldierSprite.setSequence(3);
                    secondSoldierSprite.setSequence(2);
                    scene.setEnabled(true);
                } else {
                    showDialog(-1, "卫兵", "先生，马车已经准备好了。", stepCount, true);

                    // Continue
                    ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
                    // The choice box is added to scene.controller, given two options split by ';',
                    // and removed by its id after getSelected; index 0 is the first option.
                    scene.controller.add(choiceBox);
                    choiceBox.showQuestion("是否出发？", "出发;再等等");
                    int choice = choiceBox.getSelected();
                    scene.controller.removeById(choiceBox.id);
                    if (choice == 0) {
                        // Set next map
                        entryPoint = 0;
                        // The quest moves to 11 and entryPoint to 0 before the map layer is
                        // removed and the text transition runs, then the next map is loaded.
                        currentQuest.setValue(11);

                        // Transition
                        scene.controller.removeAt(RpgMapLayer.RPG_MAP_ID);
                        ScreenTransition.showText(scene.controller, 1, "同一时间……");

                        // Transition to next map
                        gameCanvas.loadScene("神秘宫殿",
                                scene.controller);
                    }

                    // Return
                    soldierSprite.setSequence(3);
                    // Reached whether the trip was chosen or not, so the guards are always turned
                    // back after the choice.
                    secondSoldierSprite.setSequence(2);
                    scene.setEnabled(true);
                }
            } else {
                scene.setEnabled(false);
                // Outside quest 10 either guard offers the way back; choosing the first option
                // loads the town map at entry 2 and leaves the quest value unchanged.
                showDialog(-1, "卫兵", "先生，您是要回小镇吗？", stepCount, true);

                // Show choices
                ChoiceBox choiceBox = new ChoiceBox("ShiFouCunDang".hashCode());
                scene.controller.add(choiceBox);
                choiceBox.showQuestion("返回小镇", "出发;再等等");

                // Back to town
                int choice = choiceBox.getSelected();
                scene.controller.removeById(choiceBox.id);
                if (choice == 0) {
                    // Transition to next map
                    entryPoint = 2;
                    gameCanvas.loadScene("小镇",
                            scene.controller);
                }

                // Return
                soldierSprite.setSequence(3);
                secondSoldierSprite.setSequence(2);
                scene.setEnabled(true);
            }
        }
    }
}
