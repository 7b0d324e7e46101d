package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The device config that the rest of the game rests on. */
public class CoreTest {

    @Test
    public void configSetsScreenAndKeysAndWrongMagicKeepsThem() {
        KeyState config = new KeyState();
        assertTrue(config.loadConfig("/config/Nokia_N7610.inf"));
        assertEquals(176, KeyState.mapCols);
        assertEquals(208, KeyState.mapRows);
        assertEquals(88, KeyState.halfScreenWidth);
        // MicroEmulator's default device: soft keys -6/-7, fire -5, arrows -1..-4.
        assertEquals(-6, KeyState.keyDown);
        assertEquals(-7, KeyState.keyLeft);
        assertEquals(-5, KeyState.keyUp);
        assertEquals(-1, KeyState.keySoftLeft);
        assertEquals(-2, KeyState.keySoftRight);
        assertEquals(-3, KeyState.keyFire);
        assertEquals(-4, KeyState.keyBack);

        assertFalse(config.loadConfig("/bad.inf"));
        assertEquals(176, KeyState.mapCols);
        assertEquals(-6, KeyState.keyDown);
    }
}
