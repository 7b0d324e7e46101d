package unnamed;

import static org.junit.Assert.*;

import static unnamed.Play.saved;

import org.junit.Test;

/** The map's jobs: walking, exits, talking, story events, gathering, the mini-game and the ending. */
public class MapTest {
    /** Makes the hero strong enough to get through any fight quickly, as the game does before its first one. */
    static void strong(GameState state) {
        state.power = 5000;
        state.agility = 5000;
        state.setMaxHp(9999);
        state.setHp(9999);
    }

    /** The main quest's stage as the game holds it. */
    static int stage() {
        // Throws a ClassCastException rather than returning null if the main quest is missing, so
        // it suits only games with the main quest loaded.
        return ((QuestProgress) GameScene.gameState.getQuests().getByKey("主线剧情")).getValue();
    }

    /** The speaker and first line of the dialogue on screen, or null. */
    static String dialog() {
        Component page = GameView.instance.sceneManager.get(SpeakDialogPage.speakDialogId);
        if (page == null) {
            return null;
        }
        // The first line alone is returned, so awaitDialog matches only text on the page currently
        // shown.
        String[] shown = (String[]) Play.field(page, "currentLines");
        // Between being added and being given its text the page holds no lines yet.
        return shown == null ? null : Play.field(page, "speaker") + ":" + shown[0];
    }

    /** Waits for a dialogue whose text contains the given words. */
    static void awaitDialog(final String words) {
        // The dialogue is read again on each poll, so a match on any page in the sequence ends the
        // wait.
        Play.await("the dialogue " + words, new Play.Condition() {
            public boolean holds() {
                String d = dialog();
                return d != null && d.indexOf(words) >= 0;
            }
        });
    }

    /** Presses fire, as a player pages through dialogue, until the part with the given id is up. */
    static void pageUntilPart(String what, final int layer) {
        // The part is checked before each press, so no fire lands on the part once it shows; a
        // stray press would pick its first row.
        Play.await(what, new Play.Condition() {
            public boolean holds() {
                if (GameView.instance.sceneManager.get(layer) != null) {
                    return true;
                }
                Play.press(Play.FIRE);
                return false;
            }
        });
    }

    /** The sprite the map marks as the one to talk to, or null. */
    static SceneObject marked() {
        return (SceneObject) Play.field(Play.map(), "hoverSprite");
    }

    /** Presses fire through a fight (attack, first target) until the given map is playable again. */
    static void fightThrough(String name) {
        // One minute is allowed for a fight; the hero made strong by strong() should end it well
        // inside that.
        long end = System.currentTimeMillis() + 60000;
        while (GameView.instance.sceneManager.get("CurrentWar".hashCode()) != null) {
            assertTrue("the fight ends", System.currentTimeMillis() < end);
            // Each press takes the menu's first entries (attack, then the first target), so fire
            // alone carries a fight through.
            Play.press(Play.FIRE);
        }
        // The fight hands back through dialogue, so the map name marks when walking is possible
        // again.
        Play.pageUntilPlayable(name);
    }

    /** A field of the mini-game on screen, read as the game holds it. */
    static Object miniGame(String field) {
        return Play.field(GameView.instance.sceneManager.get("MiniGame".hashCode()), field);
    }

    /**
     * Sets the chance behind the mini-game's hand: each round ends as the next outcome asks
     * ("win", "loss" or "draw") against the fairy's hand on screen when the key is read.
     */
    static void handsWillBe(final String[] outcomes) throws Exception {
        // The game draws the fairy's outcome from this Random. Only the no-argument nextInt is
        // steered; java.util.Random's other methods do not call it.
        Play.setRandom(new java.util.Random() {
            int next = 0;

            public int nextInt() {
                // Hands are frames 0 to 2, and the frame shown when the key is read decides the
                // round.
                int shown = ((Sprite) miniGame("leftSprite")).getFrame();
                // Once the list runs out, every later round asks for a draw.
                String want = next < outcomes.length ? outcomes[next] : "draw";
                for (int pick = 0; pick < 3; pick++) {
                    // With shown = 0, pick 1 (d = 1) is a loss, pick 2 (d = 2) a win and pick 0 a
                    // draw. With shown = 2, pick 0 (d = -2) is a loss and pick 1 (d = -1) a win.
                    int d = pick - shown;
                    String is = d == 1 || d == -2 ? "loss" : d == 2 || d == -1 ? "win" : "draw";
                    if (is.equals(want)) {
                        // The index moves on only when a pick matched. An outcome no pick gives is
                        // asked for again at the next read.
                        next++;
                        // Twice the pick is returned, e.g. pick 2 gives 4.
                        return pick << 1;
                    }
                }
                // Reached only when no pick of 0 to 2 gives the wanted outcome; it returns the
                // shown hand doubled, or 0 from frame 3 up.
                return shown < 3 ? shown << 1 : 0;
            }
        });
    }

    /** Plays one round of the mini-game: waits out the countdown, picks with fire and returns the message shown. */
    static String playRound() {
        Play.await("the hands to move", new Play.Condition() {
            public boolean holds() {
                // State 4 is the moving hands. Below it, the countdown ignores keys, so a press
                // then would be lost.
                return ((Integer) miniGame("state")).intValue() == 4;
            }
        });
        Play.press(Play.FIRE);
        // State 5 holds the round's result, and message is read only there.
        assertEquals(5, ((Integer) miniGame("state")).intValue());
        return (String) miniGame("message");
    }

    /** The text rolling up the screen, or null. */
    static CreditsRoll roll() {
        return (CreditsRoll) GameView.instance.sceneManager.get("BeginRoll".hashCode());
    }

    /** Walks down into the map's EV box and checks that it leads to the map's JP box named. */
    static void exit(int ev, String to, int jp) {
        String from = Play.map().mapName;
        // 24 px above the EV box centre, so holding down walks the hero into the box rather than
        // starting inside it.
        placeHero(Play.map().getBoxCenterX("EV", ev), Play.map().getBoxCenterY("EV", ev) - 24);
        Play.hold(Play.DOWN, 200);
        Play.pageUntilPlayable(to);
        // An exit counts only if the hero lands exactly on the JP box centre of the new map.
        assertEquals(from + " EV " + ev, Play.map().getBoxCenterX("JP", jp), GameScene.gameState.getMover().x);
        assertEquals(from + " EV " + ev, Play.map().getBoxCenterY("JP", jp), GameScene.gameState.getMover().y);
    }

    /** Puts the hero at (x, y) on the map as it stands. */
    static void placeHero(int x, int y) {
        GameScene.gameState.getMover().setPosition(x, y);
    }

    /** Runs a task on the game's thread, from its paint pass, as the game's own callbacks run. */
    static void onGameThread(final Runnable task) {
        // A one-element array, because the anonymous class can capture only a final variable but
        // must still set the flag.
        final boolean[] done = {false};
        GameView.instance.sceneManager.add(new Component("MapTestTask".hashCode()) {
            public void paint(javax.microedition.lcdui.Graphics g) {
                // removeAt returns the part only on the first paint that finds it, so the task
                // runs once even if paint is called again.
                if (controller.removeAt(id) != null) {
                    task.run();
                    done[0] = true;
                }
            }

            public void onKeyPressed() {
            }

            public void onKeyHeld() {
            }

            public void onKeyReleased() {
            }

            public void release() {
            }
        });
        // The caller blocks until the game thread has run the task, so later steps see its effect.
        Play.await("the task on the game thread", new Play.Condition() {
            public boolean holds() {
                return done[0];
            }
        });
    }

    public static final class Walk extends Play {
        protected void play() throws Exception {
            continueFrom(saved("小镇", 16, 200, 180));
            Mover hero = GameScene.gameState.getMover();
            hold(RIGHT, 250);
            assertTrue("moved right: " + hero.x, hero.x > 230 && hero.x < 380);
            // Sequence 3 faces right; sequence 0, checked below, faces up.
            assertEquals(3, hero.getSequence());
            // Away from the map's edges the camera keeps the hero at the screen's centre.
            assertEquals(KeyState.halfScreenWidth, hero.x + map().offsetX);
            int y = hero.y;
            press('2');
            assertTrue("2 moves up", hero.y < y);
            assertEquals(0, hero.getSequence());
            hold(LEFT, 1500);
            // The solid border column stops the hero; the camera is at the map's left edge.
            assertTrue("stopped by the wall: " + hero.x, hero.x >= 16 && hero.x < 40);
            assertEquals(0, map().offsetX);
        }
    }

    @Test
    public void walkingStopsAtWallsAndTheCameraFollows() throws Exception {
        GamePlay.run(Walk.class);
    }

    public static final class DockExit extends Play {
        protected void play() throws Exception {
            continueFrom(saved("小镇", 16, 184, 380));
            // EV 3 is the way to the dock; at stage 16 the hives come first.
            hold(DOWN, 300);
            awaitDialog("去小镇的南方找蜂房");
            assertEquals("小镇", map().mapName);
            // A blocked exit puts the hero back on this map's own JP 3 instead of changing maps.
            assertEquals(map().getBoxCenterX("JP", 3), GameScene.gameState.getMover().x);
            assertEquals(map().getBoxCenterY("JP", 3), GameScene.gameState.getMover().y);
            pageUntilPlayable("小镇");
            // With the hives handed over (stage 17) the same step leads to the dock's JP 2, and on
            // out to sea and back.
            ((QuestProgress) GameScene.gameState.getQuests().getByKey("主线剧情")).setValue(17);
            exit(3, "码头", 2);
            assertEquals("码头", GameScene.gameState.getMapName());
            exit(1, "大海1", 0);
            exit(2, "大海2", 0);
            exit(0, "大海1", 2);
            exit(0, "码头", 1);
            exit(2, "小镇", 3);
        }
    }

    @Test
    public void aBlockedExitKeepsTheHeroUntilTheStageAllowsIt() throws Exception {
        GamePlay.run(DockExit.class);
    }

    public static final class EveryMap extends Play {
        static final String[] NAMES = {"皇宫", "山洞", "山洞平台", "仙女森林", "神秘宫殿", "森林1", "森林2", "码头",
            "深海礁森", "海底小道", "海底城", "大海1", "大海2", "大海3", "大海4", "沉船区", "沉船平台", "小镇", "民居",
            "民居1", "深海小道"};

        protected void play() throws Exception {
            continueFrom(saved("小镇", 16, 200, 180));
            for (int i = 0; i < NAMES.length; i++) {
                final String name = NAMES[i];
                onGameThread(new Runnable() {
                    public void run() {
                        // Entry point 0 sets where the hero arrives, which is why he is expected
                        // on JP 0 of each map.
                        GameScene.entryPoint = 0;
                        // Loading a scene goes through onGameThread so it runs where the game's
                        // own scene changes run.
                        GameScene.mainHost.loadScene(name, GameScene.sceneManager);
                    }
                });
                pageUntilPlayable(name);
                assertEquals(name, GameScene.gameState.getMapName());
                assertEquals(name, map().getBoxCenterX("JP", 0), GameScene.gameState.getMover().x);
                assertTrue(name, map().sprites.indexOf(GameScene.gameState.getMover()) >= 0);
            }
        }
    }

    @Test
    public void everyMapNameLoadsItsMapAndScene() throws Exception {
        GamePlay.run(EveryMap.class);
    }

    public static final class Talk extends Play {
        /**
         * The same part id serves every yes/no and trip choice in these tests.
         */
        static final int CHOICE = "ShiFouCunDang".hashCode();

        protected void play() throws Exception {
            continueFrom(saved("小镇", 71, 200, 180));
            assertNull("nobody within reach", marked());
            // The villager stands at (110, 240): 30 px below him he is marked, and the left soft key talks.
            placeHero(110, 270);
            await("the villager's marker", new Condition() {
                public boolean holds() {
                    return marked() != null && marked().x == 110 && marked().y == 240;
                }
            });
            press(LEFT_SOFT);
            awaitDialog("村民:哈哈~蜂蜜真是甜美啊");
            assertEquals("the hero turns up to him", 0, GameScene.gameState.getMover().getSequence());
            pageUntilPlayable("小镇");
            // The soldier at (19, 290) offers the trips; 5 talks, and the second place is the dragon's cave.
            placeHero(45, 290);
            pause(200);
            press('5');
            awaitDialog("按这个地图把我们送过去");
            pageUntilPart("the trip choice", CHOICE);
            // Down moves to the second choice before fire confirms it.
            press(DOWN);
            press(FIRE);
            pageUntilPlayable("山洞");
            // Choosing the cave moves the main quest from 71 to 73.
            assertEquals(73, stage());
        }
    }

    @Test
    public void nextToSomeoneTheMarkerShowsAndTheKeysTalk() throws Exception {
        GamePlay.run(Talk.class);
    }

    public static final class SoldierByTheWall extends Play {
        protected void play() throws Exception {
            continueFrom(saved("小镇", 89, 200, 180));
            // Put on the soldier at (19, 290) by the solid border column, the hero cannot step
            // left into the wall, and the blocked step leaves him where he stands.
            placeHero(30, 295);
            press(LEFT);
            assertEquals(30, GameScene.gameState.getMover().x);
            assertEquals(295, GameScene.gameState.getMover().y);
            // From stage 89 the soldier offers only the palace; the second choice is to wait.
            RpgMapLayer town = map();
            press('5');
            awaitDialog("您是要回皇宫吗");
            pageUntilPart("the trip choice", Talk.CHOICE);
            press(DOWN);
            press(FIRE);
            // The wait gives a trip time to start; the map must still be the same object
            // afterwards.
            pause(1000);
            assertSame(town, map());
            assertEquals(89, stage());
        }
    }

    @Test
    public void theSoldierByTheWallKeepsTheHeroAndLetsHimWait() throws Exception {
        GamePlay.run(SoldierByTheWall.class);
    }

    public static final class MapView extends Play {
        /** The buffer's pixels after a scroll to (x, y): from the map's corner in one step, or at once. */
        static int[] buffered(TileLayer layer, int x, int y, boolean inOneStep) {
            // One buffer per call, so the two scrolls compared never share state.
            TileMapBuffer buffer = new TileMapBuffer(16, 16);
            buffer.addLayer(layer);
            // Scrolling from the corner by a whole step is compared with a direct scrollTo, to
            // check the incremental repaint.
            if (inOneStep) {
                buffer.scrollTo(0, 0);
                buffer.scrollBy(x, y);
            } else {
                buffer.scrollTo(x, y);
            }
            int[] pixels = new int[buffer.buffer.getWidth() * buffer.buffer.getHeight()];
            buffer.buffer.getRGB(pixels, 0, buffer.buffer.getWidth(), 0, 0, buffer.buffer.getWidth(),
                    buffer.buffer.getHeight());
            return pixels;
        }

        protected void play() throws Exception {
            awaitPart("the music question", "SoundsWindow".hashCode());
            // The camera stops at the far edges of the 480-pixel village map, however large the step.
            RpgMapLayer map = new RpgMapLayer("小镇", new SeaScene(null), true, "CN");
            map.loadMap("/combinmap", "village.map");
            map.offsetX = -300;
            map.offsetY = -265;
            map.scrollBy(-16, -16);
            // The screen is 176 by 208, so the offsets are clamped at 176 - 480 = -304 and 208 -
            // 480 = -272. From -300 and -265 a 16 px step would reach -316 and -281, past both
            // limits.
            assertEquals(176 - 480, map.offsetX);
            assertEquals(208 - 480, map.offsetY);
            // A scroll by three tiles right or down repaints the buffer as a scroll there at once does.
            // Two tiles, white and red, laid out as a chessboard.
            javax.microedition.lcdui.Image tiles = javax.microedition.lcdui.Image.createImage(32, 16);
            javax.microedition.lcdui.Graphics g = tiles.getGraphics();
            g.setColor(0xFF0000);
            g.fillRect(16, 0, 16, 16);
            FrameSprite tileset = new FrameSprite(16, 16);
            tileset.setImage(tiles);
            TileLayer layer = new TileLayer(30, 30, tileset);
            for (int c = 0; c < 30; c++) {
                for (int r = 0; r < 30; r++) {
                    // Tile numbers alternate 1 and 2 with (c + r), giving the chessboard.
                    layer.setTile(c, r, (short) ((c + r) % 2 + 1));
                }
            }
            // -48 is three 16 px tiles.
            assertArrayEquals(buffered(layer, -48, 0, false), buffered(layer, -48, 0, true));
            assertArrayEquals(buffered(layer, 0, -48, false), buffered(layer, 0, -48, true));
            // A map scene without the buffer releases as one with it does.
            TileMapScene plain = new TileMapScene(1, false, "CN") {
                public void onKeyPressed() {
                }

                public void onKeyHeld() {
                }

                public void onKeyReleased() {
                }
            };
            plain.loadMap("/combinmap", "village.map");
            plain.release();
        }
    }

    @Test
    public void theCameraStopsAtTheMapsEdgesAndItsBufferScrollsWholeTiles() throws Exception {
        GamePlay.run(MapView.class);
    }

    public static final class PalaceSoldier extends Play {
        protected void play() throws Exception {
            GameState state = saved("皇宫", 10, 47, 300);
            // Each of the hero's four gear slots 0 to 3 gets a fresh copy of one item.
            int[] gear = {3, 22, 42, 50};
            for (int i = 0; i < 4; i++) {
                state.getItems()[i] = (Gear) Gear.copyItem(gear[i]);
            }
            continueFrom(state);
            // At stage 10 the palace soldier (47, 271) sends the carriage only when the hero and
            // 小红帽 fill every gear slot; hers are empty.
            press(FIRE);
            awaitDialog("卫兵:先生，装备好再出发吧");
            pageUntilPlayable("皇宫");
            assertEquals(10, stage());
            for (int i = 0; i < 4; i++) {
                // Only after 小红帽's four slots are filled does the soldier offer the carriage.
                GameScene.gameState.getParty()[0].getItems()[i] = (Gear) Gear.copyItem(gear[i]);
            }
            press(FIRE);
            awaitDialog("卫兵:先生，马车已经准备好了");
            pageUntilPart("the carriage choice", "ShiFouCunDang".hashCode());
            press(FIRE);
            pageUntilMap("神秘宫殿");
            awaitDialog("艾利莎:");
            assertEquals(11, stage());
        }
    }

    @Test
    public void thePalaceSoldierSendsTheCarriageOnlyWhenAllAreEquipped() throws Exception {
        GamePlay.run(PalaceSoldier.class);
    }

    public static final class FirstMapStory extends Play {
        protected void play() throws Exception {
            // At stage 3, where a new game opens, the scene of 海底小道 plays and hands on at stage 4.
            chooseContinue(saved("海底小道", 3, 162, 149), RIGHT_SOFT);
            awaitDialog("小红帽:等等我啊");
            pageUntilMap("沉船平台");
            awaitDialog("巨龟:");
            assertEquals(4, stage());
            // Arriving at 沉船平台 through this story uses entry point 1.
            assertEquals(1, GameScene.entryPoint);
        }
    }

    @Test
    public void enteringTheFirstMapRunsItsStageAndMovesTheQuestOn() throws Exception {
        GamePlay.run(FirstMapStory.class);
    }

    public static final class Hives extends Play {
        protected void play() throws Exception {
            GameState state = saved("森林1", 16, 200, 180);
            strong(state);
            QuestProgress hives = mainQuest(1);
            hives.key = "采集蜂房";
            hives.itemNames = new String[] {"红蜂房", "紫蜂房", "黄蜂房", "蓝蜂房", "灰蜂房"};
            hives.requiredCounts = new int[] {1, 1, 1, 1, 1};
            // Only the first hive is missing, so one fight completes the quest.
            hives.currentCounts = new int[] {0, 1, 1, 1, 1};
            state.getQuests().add(hives);
            continueFrom(state);
            // The last hive hangs at (242, 408); touching it starts its fight.
            placeHero(242, 385);
            await("the hive's marker", new Condition() {
                public boolean holds() {
                    return marked() != null && marked().x == 242;
                }
            });
            SceneObject hive = marked();
            press(FIRE);
            awaitPart("the hive's fight", "CurrentWar".hashCode());
            fightThrough("森林1");
            QuestProgress counted = (QuestProgress) GameScene.gameState.getQuests().getByKey("采集蜂房");
            // Each count stops at its required 1.
            assertArrayEquals(new int[] {1, 1, 1, 1, 1}, counted.currentCounts);
            assertTrue(counted.isComplete());
            assertEquals("the hive is gone", -1, map().sprites.indexOf(hive));
            // Back in town the villager takes the five hives and the quest moves on.
            exit(0, "小镇", 1);
            placeHero(110, 270);
            pause(200);
            press(FIRE);
            awaitDialog("村民:你们可真够慢的");
            pageUntilPlayable("小镇");
            assertEquals(17, stage());
            assertNull(GameScene.gameState.getQuests().getByKey("采集蜂房"));
        }
    }

    @Test
    public void fiveHivesGatheredInFightsMoveTheQuestOn() throws Exception {
        GamePlay.run(Hives.class);
    }

    public static final class FairyGame extends Play {
        protected void play() throws Exception {
            continueFrom(saved("仙女森林", 67, 40, 380));
            // EV 0 is the fairy's door: at stage 67 it plays the meeting and starts the game.
            hold(DOWN, 200);
            awaitDialog("请问森林仙子是住这吗");
            pageUntilPart("the mini-game", "MiniGame".hashCode());
            // The countdown 3, 2, 1 ignores keys.
            assertTrue(((Integer) miniGame("state")).intValue() < 4);
            press(FIRE);
            assertEquals("", miniGame("message"));
            handsWillBe(new String[] {"draw", "loss", "win"});
            assertEquals("打平手喽", playRound());
            assertEquals("可惜输了", playRound());
            assertEquals(1, ((Integer) miniGame("wins")).intValue());
            assertEquals("恭喜赢了", playRound());
            awaitDialog("仙女:嗯，还算可以");
            // While the fairy's closing words show the stage is 69; paging out moves it on to 71.
            assertEquals(69, stage());
            pageUntilPlayable("仙女森林");
            assertEquals(71, stage());
        }
    }

    public static final class FairyRetry extends Play {
        protected void play() throws Exception {
            GameState state = saved("仙女森林", 69, 40, 380);
            // 999 is one short of the 1000 the retry costs.
            state.setMoney(999);
            continueFrom(state);
            // The fairy stands on EV 0; after a lost game she offers a retry for 1000 gold.
            press(FIRE);
            awaitDialog("要不要我给你们一个机会");
            pageUntilPart("the retry question", "ShiFouCunDang".hashCode());
            press(FIRE);
            awaitDialog("你的钱不够啊");
            pageUntilPlayable("仙女森林");
            // A refused retry takes no money and starts no game.
            assertEquals(999, GameScene.gameState.getMoney());
            assertNull(GameView.instance.sceneManager.get("MiniGame".hashCode()));
            GameScene.gameState.setMoney(1000);
            press(FIRE);
            pageUntilPart("the retry question", "ShiFouCunDang".hashCode());
            press(FIRE);
            awaitPart("the mini-game", "MiniGame".hashCode());
            // 1000 - 1000 leaves exactly 0.
            assertEquals(0, GameScene.gameState.getMoney());
            // Three lost rounds lose the game; the stage stays at 69 for another try.
            handsWillBe(new String[] {"loss", "loss", "loss"});
            for (int i = 0; i < 3; i++) {
                assertEquals("可惜输了", playRound());
            }
            awaitDialog("你还真是差劲");
            pageUntilPlayable("仙女森林");
            assertEquals(69, stage());
        }
    }

    @Test
    public void theFairysGameCountsDownAndIsWonAfterADrawAndALoss() throws Exception {
        GamePlay.run(FairyGame.class);
    }

    @Test
    public void theFairysRetryCostsAThousandGoldAndALostGameKeepsTheStage() throws Exception {
        GamePlay.run(FairyRetry.class);
    }

    public static final class Ending extends Play {
        protected void play() throws Exception {
            chooseContinue(saved("皇宫", 96, 200, 250), RIGHT_SOFT);
            awaitDialog("白雪:雷亚斯。");
            // The letter rolls up and cannot be skipped.
            await("the letter", new Condition() {
                public boolean holds() {
                    // Fire is pressed only until the letter appears, so no press reaches the roll
                    // itself.
                    if (roll() == null) {
                        press(FIRE);
                    }
                    return roll() != null;
                }
            });
            assertNull(map());
            assertFalse(roll().showSkip);
            CreditsRoll letter = roll();
            press(RIGHT_SOFT);
            // The right soft key leaves the same letter rolling, with no skip.
            assertSame(letter, roll());
            // The two pictures follow, then the epilogue rolls, then the mall stand-in hands back to the title menu.
            awaitDialog("女孩:妈妈，人鱼公主去哪啦");
            await("the second picture", new Condition() {
                public boolean holds() {
                    String d = dialog();
                    if (d != null && d.startsWith("妈妈:那是明天的故事了")) {
                        return true;
                    }
                    press(FIRE);
                    return false;
                }
            });
            await("the epilogue", new Condition() {
                public boolean holds() {
                    if (roll() == null) {
                        press(FIRE);
                    }
                    return roll() != null;
                }
            });
            // A new roll object is the epilogue, not the letter still on screen.
            assertNotSame(letter, roll());
            awaitPart("the title menu", MainMenuScreen.screenId);
            assertNull(map());
            assertNull(roll());
            // A new game from there starts the story afresh.
            press(FIRE);
            pageUntilMap("海底小道");
            // A new game restarts the main quest at 3.
            assertEquals(3, stage());
        }
    }

    @Test
    public void theEndingRollsShowsThePicturesAndReturnsToTheTitleMenu() throws Exception {
        GamePlay.run(Ending.class);
    }
}
