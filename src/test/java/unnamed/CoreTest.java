package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The device config, the key mask and the record store that the rest of the game rests on. */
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

    @Test
    public void pressAndReleaseKeepOneBitAKey() {
        new KeyState().loadConfig("/config/Nokia_N7610.inf");
        KeyState.keyMask = 0;
        KeyState.pressKey(-1);
        KeyState.pressKey(KeyState.key5);
        assertTrue(KeyState.isKeyPressed(-1));
        assertTrue(KeyState.isKeyPressed(KeyState.key5));
        assertFalse(KeyState.isKeyPressed(-2));
        KeyState.releaseKey(-1);
        assertFalse(KeyState.isKeyPressed(-1));
        assertTrue(KeyState.anyKeyPressed());
        KeyState.releaseKey(12345);
        KeyState.releaseKey(KeyState.key5);
        assertFalse(KeyState.anyKeyPressed());
    }

    @Test
    public void saveStoreWritesAndReadsBackThroughTheRecordStore() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory"});
        SaveStore store = new SaveStore("coretest");
        assertEquals(0, store.getRecordCount());
        ByteDataOutput out = new ByteDataOutput();
        out.writeUTF("海底小道");
        out.writeInt(162);
        store.addRecord(out.toBytes());
        store.close();

        store = new SaveStore("coretest");
        assertEquals(1, store.getRecordCount());
        DataReader in = store.loadRecord(1);
        assertEquals("海底小道", in.readUTF());
        assertEquals(162, in.readInt());
    }
}
