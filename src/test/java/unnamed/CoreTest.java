/*
 * Checks engine pieces the game relies on; the tests share KeyState's static fields. The config
 * test loads a device file and reads the screen size and key codes it set, then loads a file with
 * the wrong header to show those values stay. The map test clears an IntKeyMap and reuses a key,
 * and the tune test hands a MidiPlayer an end-of-media event. The pack test writes a resource pack
 * to the class output folder and has ResourceManager read an animation from it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;

/** The device config and the engine parts that the rest of the game rests on. */
public class CoreTest {

    @Test
    public void configSetsScreenAndKeysAndWrongMagicKeepsThem() {
        KeyState config = new KeyState();
        assertTrue(config.loadConfig("/config/Nokia_N7610.inf"));
        assertEquals(176, KeyState.screenWidth);
        assertEquals(208, KeyState.screenHeight);
        assertEquals(88, KeyState.halfScreenWidth);
        // MicroEmulator's default device: soft keys -6/-7, fire -5, arrows -1..-4.
        assertEquals(-6, KeyState.keySoftLeft);
        assertEquals(-7, KeyState.keySoftRight);
        assertEquals(-5, KeyState.keyFire);
        assertEquals(-1, KeyState.keyUp);
        assertEquals(-2, KeyState.keyDown);
        assertEquals(-3, KeyState.keyLeft);
        assertEquals(-4, KeyState.keyRight);

        // A failed load returns false and leaves the values from the Nokia file in place, so this
        // check must come after that load.
        assertFalse(config.loadConfig("/bad.inf"));
        assertEquals(176, KeyState.screenWidth);
        assertEquals(-6, KeyState.keySoftLeft);
    }

    @Test
    public void clearEmptiesTheMapOfTheScreensParts() {
        IntKeyMap parts = new IntKeyMap();
        parts.put(1, "menu");
        parts.put(2, "tip");
        parts.clear();
        assertEquals(0, parts.size());
        assertNull(parts.get(1));
        // After clear, key 1 is free again, so put reports that it added the entry.
        assertTrue(parts.put(1, "menu"));
    }

    @Test
    public void aTunePlayedOnceReportsItsEnd() {
        // A one-slot array lets the anonymous listener count events.
        final int[] ended = {0};
        MidiPlayer tune = new MidiPlayer("pass".hashCode());
        tune.setListener(new Listener() {
            public void onEvent(int id, Object data) {
                ended[0]++;
            }

            public void onMessage(Object o) {
            }
        });
        tune.play("/mm", "pass.mid", 1, false);
        // Feeds in the end-of-media event by hand; after one play the listener counts it once.
        tune.playerUpdate(null, "endOfMedia", null);
        tune.release();
        assertEquals(1, ended[0]);
    }

    /** A pack holding another animation's files next to the queued one's still gives the queued one. */
    @Test
    public void aPackGivesAnAnimationByItsOwnFileNames() throws Exception {
        org.microemu.app.Headless.main(new String[0]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream pack = new DataOutputStream(bytes);
        // Pack layout: a magic int, the entry count, then for each entry its UTF name, byte length
        // and bytes.
        pack.writeInt(0xFFEEFFEE);
        // The first column is the name stored in the pack and the second is the resource whose
        // bytes go under it, so "ding.sprite" carries loading.sprite's bytes under another name.
        String[][] files = {{"ding.sprite", "loading.sprite"}, {"loading.sprite", "loading.sprite"},
            {"loading.png", "loading.png"}};
        pack.writeInt(files.length);
        for (int i = 0; i < files.length; i++) {
            InputStream in = getClass().getResourceAsStream("/image/" + files[i][1]);
            byte[] data = new byte[in.available()];
            new DataInputStream(in).readFully(data);
            pack.writeUTF(files[i][0]);
            pack.writeInt(data.length);
            pack.write(data);
        }
        // Writes the pack into the directory the test classes load from, so "/core-test.pak"
        // resolves on the class path.
        File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        FileOutputStream out = new FileOutputStream(new File(classes, "core-test.pak"));
        out.write(bytes.toByteArray());
        out.close();
        ResourceManager resources = new ResourceManager();
        resources.addEntry("loading", "loading.sprite", "loading.png", (byte) 2);
        resources.loadResources("/core-test.pak");
        assertNotNull(resources.getAnimation("loading"));
    }
}
