/*
 * Scripts the start-up and each title-menu choice as Play subclasses, each handed to GamePlay.run
 * by one test method. The plays press the phone's keys on the running game and check the scene
 * manager's parts, the menu's private selectedIndex, and static state such as
 * MainMenuScreen.musicEnabled, MainMenuScreen.music and GameScene.gameState. The menu indices run
 * from 0 to 6 and wrap both ways. The plays below rely on that: Continue is at 1, help at 2, the
 * music switch at 3, about at 4, the mall at 5 and exit at 6.
 */
package unnamed;

import static org.junit.Assert.*;

import static unnamed.Play.field;

import org.junit.Test;

/** The start-up and the title menu's jobs, played with the phone's keys. */
public class TitleMenuTest {
    /**
     * Fire on index 0 starts a new game; the dialogue is paged until the first map loads and the
     * hero is placed on it.
     */
    public static final class NewGame extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            press(FIRE);
            pageUntilMap("海底小道");
            awaitHeroOnMap();
        }
    }

    /**
     * Writes a save at main-quest stage 16, hero at (200, 180) with 1234 money, continues it, and
     * checks that the running state took those values.
     */
    public static final class ContinueSaved extends Play {
        protected void play() throws Exception {
            GameState saved = saved("小镇", 16, 200, 180);
            saved.setMoney(1234);
            continueFrom(saved);
            assertEquals(1234, GameScene.gameState.getMoney());
            assertEquals(200, GameScene.gameState.getMover().x);
            assertEquals(180, GameScene.gameState.getMover().y);
        }
    }

    /**
     * Null once the menu has been removed, for example after a new game starts or the MIDlet ends.
     */
    static Component menu() {
        return GameView.instance.sceneManager.get(MainMenuScreen.screenId);
    }

    /**
     * The field helper returns the private int boxed, hence the Integer cast.
     */
    static int selected() {
        return ((Integer) field(menu(), "selectedIndex")).intValue();
    }

    /** Waits until the part with the given id is gone. */
    static void awaitGone(String what, final int layer) {
        // Like every Play.await, this fails after 20 seconds.
        Play.await(what, new Play.Condition() {
            public boolean holds() {
                return GameView.instance.sceneManager.get(layer) == null;
            }
        });
    }

    public static final class LogosThenFireMeansMusicOn extends Play {
        protected void play() {
            awaitPart("the logos", LogoScene.typeId);
            long shown = System.currentTimeMillis();
            awaitPart("the music question", "SoundsWindow".hashCode());
            // The time is taken only after the logos appear and the check allows 3.5 s against the
            // 4 s named, which leaves room for the 20 ms polling.
            assertTrue("the logos last 4 s", System.currentTimeMillis() - shown >= 3500);
            assertNull(GameView.instance.sceneManager.get(LogoScene.typeId));
            // Fire answers yes, so music is expected to be enabled and a player to exist.
            press(FIRE);
            awaitPart("the title menu", MainMenuScreen.screenId);
            assertTrue(MainMenuScreen.musicEnabled);
            assertNotNull(MainMenuScreen.music);
            assertNull(GameView.instance.sceneManager.get("SoundsWindow".hashCode()));
        }
    }

    public static final class MenuWrapsAndLeftSoftChooses extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            assertFalse(MainMenuScreen.musicEnabled);
            assertEquals(0, selected());
            press(LEFT);
            // Left from 0 wraps to the last index, 6, and right from 6 wraps back to 0.
            assertEquals(6, selected());
            press(RIGHT);
            assertEquals(0, selected());
            press(RIGHT);
            press(RIGHT);
            assertEquals(2, selected());
            press(LEFT);
            press(LEFT);
            // After two lefts from 2 the choice is back at 0, so the left soft key starts a new
            // game just as fire does.
            press(LEFT_SOFT);
            awaitPart("the opening dialogue", SpeakDialogPage.speakDialogId);
            assertNull(menu());
        }
    }

    public static final class ContinueWithoutSave extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            press(RIGHT);
            press(FIRE);
            awaitPart("the tip", GameTipPage.gameTipsId);
            GameTipPage tip = (GameTipPage) GameView.instance.sceneManager.get(GameTipPage.gameTipsId);
            // Reads the tip's private lines vector; its first line must be the no-save message.
            assertEquals("没有存档可读取", ((java.util.Vector) field(tip, "lines")).elementAt(0));
            awaitGone("the tip to close by itself", GameTipPage.gameTipsId);
            awaitPart("the opening dialogue", SpeakDialogPage.speakDialogId);
            pageUntilMap("海底小道");
            // The new game that follows the tip starts at entry point 0.
            assertEquals(0, GameScene.entryPoint);
            awaitHeroOnMap();
        }
    }

    public static final class HelpClosesByKeyAboutByTime extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            press(RIGHT);
            press(RIGHT);
            // The key is held until the help page appears, so the page opens before the release
            // arrives.
            GameView.instance.keyPressed(FIRE);
            awaitPart("the help page", GameTipPage.gameTipsId);
            GameView.instance.keyReleased(FIRE);
            assertFalse(menu().visible);
            // A key while the box still opens is not taken: the page stays (and the menu with it).
            GameView.instance.keyPressed(FIRE);
            // A short tap 30 ms long while the box is still opening must not close the page.
            pause(30);
            GameView.instance.keyReleased(FIRE);
            pause(100);
            assertNotNull(GameView.instance.sceneManager.get(GameTipPage.gameTipsId));
            pause(400);
            press(FIRE);
            awaitGone("the help page to close on a key", GameTipPage.gameTipsId);
            pause(200);
            assertTrue(menu().visible);
            // Closing the help page keeps the menu's choice at 2, so two rights below reach about
            // at 4.
            assertEquals(2, selected());

            press(RIGHT);
            press(RIGHT);
            press(FIRE);
            awaitPart("the about page", GameTipPage.gameTipsId);
            long shown = System.currentTimeMillis();
            Component about = GameView.instance.sceneManager.get(GameTipPage.gameTipsId);
            assertEquals("星河游戏专业发行", ((java.util.Vector) field(about, "lines")).elementAt(0));
            awaitGone("the about page to close by itself", GameTipPage.gameTipsId);
            // The about page is expected to stay at least 3 seconds before it closes itself.
            assertTrue(System.currentTimeMillis() - shown >= 3000);
            pause(200);
            assertTrue(menu().visible);
        }
    }

    public static final class MusicSwitch extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            assertNull(MainMenuScreen.music);
            for (int i = 0; i < 3; i++) {
                press(RIGHT);
            }
            press(FIRE);
            // The switch asks its own question, whose part id is the hash of "ShiFouCunDang".
            awaitPart("the music question", "ShiFouCunDang".hashCode());
            press(FIRE);
            awaitGone("the question to close", "ShiFouCunDang".hashCode());
            assertNotNull(MainMenuScreen.music);
            // The test expects musicStarted to be 2 after the switch turns music on.
            assertEquals(2, MainMenuScreen.musicStarted);
            pause(200);
            assertTrue(menu().visible);

            press(FIRE);
            awaitPart("the music question", "ShiFouCunDang".hashCode());
            // Down moves to the other answer, which removes the player.
            press(DOWN);
            press(FIRE);
            awaitGone("the question to close", "ShiFouCunDang".hashCode());
            assertNull(MainMenuScreen.music);
        }
    }

    public static final class MusicOffThenNewGame extends Play {
        protected void play() {
            toTitleMenu(LEFT_SOFT);
            for (int i = 0; i < 3; i++) {
                press(RIGHT);
            }
            press(FIRE);
            awaitPart("the music question", "ShiFouCunDang".hashCode());
            press(DOWN);
            press(FIRE);
            awaitGone("the question to close", "ShiFouCunDang".hashCode());
            assertNull(MainMenuScreen.music);
            assertFalse(MainMenuScreen.musicEnabled);
            // Four rights from 3 pass 6 and wrap to 0, so fire starts a new game.
            for (int i = 0; i < 4; i++) {
                press(RIGHT);
            }
            press(FIRE);
            // The new game must not reach for the music that was switched off.
            awaitPart("the opening dialogue", SpeakDialogPage.speakDialogId);
        }
    }

    public static final class Mall extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            press(LEFT);
            press(LEFT);
            // Two lefts from 0 go to 6 and then to 5, the mall.
            assertEquals(5, selected());
            press(FIRE);
            pause(200);
            // 200 ms after the mall is chosen, the menu is visible again, and the next left moves
            // the choice to 4, so keys still reach it.
            assertTrue(menu().visible);
            press(LEFT);
            assertEquals(4, selected());
        }
    }

    public static final class Exit extends Play {
        protected void play() throws Exception {
            toTitleMenu(RIGHT_SOFT);
            // The MIDlet is captured before exit is chosen, for the condition below to poll.
            final javax.microedition.midlet.MIDlet midlet = GameView.instance.midlet;
            final java.lang.reflect.Field destroyed =
                    javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
            destroyed.setAccessible(true);
            press(LEFT);
            // One left from 0 reaches exit at 6, and the left soft key chooses it.
            press(LEFT_SOFT);
            await("the MIDlet to end", new Condition() {
                public boolean holds() {
                    try {
                        return destroyed.getBoolean(midlet);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            assertNull(menu());
        }
    }


    @Test
    public void startUpShowsTheLogosThenFireTurnsMusicOn() throws Exception {
        GamePlay.run(LogosThenFireMeansMusicOn.class);
    }

    @Test
    public void titleMenuWrapsBothWaysAndLeftSoftChooses() throws Exception {
        GamePlay.run(MenuWrapsAndLeftSoftChooses.class);
    }

    @Test
    public void continueWithoutSaveTipsThenStartsANewGame() throws Exception {
        GamePlay.run(ContinueWithoutSave.class);
    }

    @Test
    public void helpClosesOnAKeyAndAboutByTime() throws Exception {
        GamePlay.run(HelpClosesByKeyAboutByTime.class);
    }

    @Test
    public void musicSwitchFromTheMenu() throws Exception {
        GamePlay.run(MusicSwitch.class);
    }

    @Test
    public void newGameStartsAfterMusicWasSwitchedOffInTheMenu() throws Exception {
        GamePlay.run(MusicOffThenNewGame.class);
    }

    @Test
    public void mallHandsBackToTheTitleMenu() throws Exception {
        GamePlay.run(Mall.class);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        GamePlay.run(Exit.class);
    }

    @Test
    public void continueLoadsTheSavedMapAndPosition() throws Exception {
        GamePlay.run(ContinueSaved.class);
    }

    @Test
    public void newGameOpensOnTheFirstMapWithTheHero() throws Exception {
        GamePlay.run(NewGame.class);
    }
}
