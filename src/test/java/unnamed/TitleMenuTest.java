package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The start-up and the title menu's jobs, played with the phone's keys. */
public class TitleMenuTest {
    public static final class MusicOn extends Play {
        protected void play() {
            toTitleMenu(LEFT_SOFT);
            assertTrue(MainMenuScreen.startMusicPending);
            assertNotNull(MainMenuScreen.music);
        }
    }

    public static final class NewGame extends Play {
        protected void play() {
            toTitleMenu(RIGHT_SOFT);
            press(FIRE);
            pageUntilMap("海底小道");
            assertTrue(map().sprites.indexOf(GameScene.gameState.getHero()) >= 0);
        }
    }

    public static final class ContinueSaved extends Play {
        protected void play() throws Exception {
            Player2 saved = newState();
            saved.getQuests().add(mainQuest(16));
            saved.setSceneLayer("小镇");
            saved.setSavedX(200);
            saved.setSavedY(180);
            saved.setMoney(1234);
            continueFrom(saved);
            assertEquals(1234, GameScene.gameState.getMoney());
            assertEquals(200, GameScene.gameState.getHero().x);
            assertEquals(180, GameScene.gameState.getHero().y);
        }
    }

    @Test
    public void continueLoadsTheSavedMapAndPosition() throws Exception {
        GamePlay.run(ContinueSaved.class);
    }

    @Test
    public void newGameOpensOnTheFirstMapWithTheHero() throws Exception {
        GamePlay.run(NewGame.class);
    }

    @Test
    public void startUpShowsLogosThenMusicQuestion() throws Exception {
        GamePlay.run(MusicOn.class);
    }
}
