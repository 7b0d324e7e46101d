package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The start-up and the title menu's jobs, played with the phone's keys. */
public class TitleMenuTest {
    /** Plays through the logos and the music question, answering with the given key. */
    static void toTitleMenu(int musicKey) {
        Play.awaitPart("the music question", "SoundsWindow".hashCode());
        Play.press(musicKey);
        Play.awaitPart("the title menu", MainMenuScreen.screenId);
    }

    public static final class MusicOn extends Play {
        protected void play() {
            toTitleMenu(LEFT_SOFT);
            assertTrue(MainMenuScreen.startMusicPending);
            assertNotNull(MainMenuScreen.music);
        }
    }

    @Test
    public void startUpShowsLogosThenMusicQuestion() throws Exception {
        GamePlay.run(MusicOn.class);
    }
}
