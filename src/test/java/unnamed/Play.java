package unnamed;

/**
 * A scripted play of the running game, loaded through the MIDlet's class loader by GamePlay: it
 * presses keys on the game's canvas and waits for what the game shows or holds.
 */
public abstract class Play implements Runnable {
    /**
     * Key codes as the canvas's keyPressed receives them; the soft, fire and arrow keys are all
     * negative.
     */
    protected static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4;

    /**
     * Polled by await every 20 ms until it holds, so holds() may run many times and may act on the
     * game between checks.
     */
    public interface Condition {
        boolean holds();
    }

    protected abstract void play() throws Exception;

    /**
     * Runnable.run cannot throw checked exceptions, so those are wrapped. Runtime ones and
     * AssertionErrors pass through unchanged, and the finally block stops the game even when the
     * play fails.
     */
    public final void run() {
        try {
            play();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (GameView.instance != null) {
                // Stops the game loop and gives it two seconds to end the MIDlet, so that it does
                // not clear the next game's current MIDlet.
                Object midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
                GameView.instance.stop();
                // At most 100 polls of 20 ms, about two seconds. The loop ends early once the
                // current MIDlet is no longer the one that was stopped.
                for (int i = 0; i < 100 && org.microemu.MIDletBridge.getCurrentMIDlet() == midlet; i++) {
                    pause(20);
                }
            }
        }
    }

    /** Presses and releases a key, giving the game a few frames for each. */
    protected static void press(int key) {
        GameView.instance.keyPressed(key);
        // 150 ms after each event gives the game loop a few frames to see the key down, then up.
        pause(150);
        GameView.instance.keyReleased(key);
        pause(150);
    }

    /** Holds a key for the given time. */
    protected static void hold(int key, long millis) {
        GameView.instance.keyPressed(key);
        pause(millis);
        GameView.instance.keyReleased(key);
        pause(150);
    }

    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption ends the play as a failure.
            throw new RuntimeException(e);
        }
    }

    /** Waits up to 20 seconds for the condition, failing with the message after that. */
    protected static void await(String what, Condition condition) {
        // The deadline is 20000 ms from the first check. The condition is tested before the
        // deadline, so one that holds on the last poll still passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    /** Waits until the game's screen manager holds a part with the given id. */
    protected static void awaitPart(String what, final int layer) {
        await(what, new Condition() {
            public boolean holds() {
                // GameView.instance is null until the game has made its view, so the first polls
                // may see no view.
                return GameView.instance != null && GameView.instance.sceneManager.get(layer) != null;
            }
        });
    }

    /** The map part that the game shows, or null. */
    protected static RpgMapLayer map() {
        // The cast assumes the part under RPG_MAP_ID is always an RpgMapLayer.
        return (RpgMapLayer) GameView.instance.sceneManager.get(RpgMapLayer.RPG_MAP_ID);
    }

    /** Plays through the logos and the music question, answering with the given key. */
    protected static void toTitleMenu(int musicKey) {
        // The part's id is the hash code of this name, so the lookup only works while the game
        // uses the same string.
        awaitPart("the music question", "SoundsWindow".hashCode());
        press(musicKey);
        awaitPart("the title menu", MainMenuScreen.screenId);
    }

    /** Presses fire until the map with the given name is loaded, as a player pages through dialogue. */
    protected static void pageUntilMap(String name) {
        pageUntil(name, false);
    }

    /** Presses fire until the map with the given name is loaded and its scene hands control back. */
    protected static void pageUntilPlayable(String name) {
        pageUntil(name, true);
    }

    private static void pageUntil(final String name, final boolean playable) {
        await("the map " + name, new Condition() {
            public boolean holds() {
                RpgMapLayer map = map();
                // Without playable, a loaded map is enough; with it, the map must also be visible.
                if (map != null && name.equals(map.mapName) && map.loaded && (map.visible || !playable)) {
                    return true;
                }
                // Each failed poll costs a press of about 300 ms. With the 20 ms pause that is one
                // press per 320 ms, about 62 presses before the 20 s timeout.
                press(FIRE);
                return false;
            }
        });
    }

    /** Waits until the scene has put the hero on the map. */
    protected static void awaitHeroOnMap() {
        await("the hero on the map", new Condition() {
            public boolean holds() {
                // The hero is on the map once the mover is among the map's sprites.
                return map().sprites.indexOf(GameScene.gameState.getMover()) >= 0;
            }
        });
    }

    /** A new game state, made as the game makes it (the skill table first). */
    protected static GameState newState() {
        // The skill table is set up before the GameState is made.
        Skill.initRegistry();
        return new GameState(1);
    }

    /** The main quest at the given stage, as a new game makes it. */
    protected static QuestProgress mainQuest(int stage) {
        QuestProgress quest = new QuestProgress();
        quest.itemNames = new String[] {"主线剧情"};
        quest.requiredCounts = new int[] {1};
        quest.currentCounts = new int[] {0};
        quest.key = "主线剧情";
        quest.label = "";
        quest.note = "";
        // The stage is set last, after the arrays are in place.
        quest.setValue(stage);
        return quest;
    }

    /** A saved game on the given map at the given main-quest stage, the hero at (x, y). */
    protected static GameState saved(String map, int stage, int x, int y) {
        GameState state = newState();
        state.getQuests().add(mainQuest(stage));
        state.setMapName(map);
        state.setSavedX(x);
        state.setSavedY(y);
        return state;
    }

    /**
     * Writes the state as the game's save (store "main", record 1), answers the music question with
     * the given key and chooses Continue on the title menu.
     */
    protected static void chooseContinue(GameState state, int musicKey) throws Exception {
        awaitPart("the music question", "SoundsWindow".hashCode());
        // The save is written before the music question is answered, so it is in the store by the
        // time the title menu can read it.
        SaveStore store = new SaveStore("main");
        ByteDataOutput out = new ByteDataOutput();
        state.write(out);
        store.addRecord(out.toBytes());
        store.close();
        press(musicKey);
        awaitPart("the title menu", MainMenuScreen.screenId);
        // From the title menu, RIGHT moves to Continue and FIRE chooses it.
        press(RIGHT);
        press(FIRE);
    }

    /** Continues the state as chooseContinue does, with music on or off, until its map is playable. */
    protected static void continueFrom(GameState state, int musicKey) throws Exception {
        chooseContinue(state, musicKey);
        pageUntilPlayable(state.getMapName());
    }

    /** Continues the state with music off until its map is playable. */
    protected static void continueFrom(GameState state) throws Exception {
        // RIGHT_SOFT answers the music question with music off.
        continueFrom(state, RIGHT_SOFT);
    }

    /** A field of a game object as the game holds it, declared in its class or a superclass. */
    static Object field(Object object, String name) {
        try {
            // The walk goes up to Object. When a subclass and a superclass both declare the name,
            // the nearest declaration wins.
            for (Class c = object.getClass(); ; c = c.getSuperclass()) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(object);
                } catch (NoSuchFieldException e) {
                    // Only the topmost class's NoSuchFieldException escapes; lower misses go on to
                    // the superclass.
                    if (c.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts the given random numbers behind the game's RandomUtil. */
    static void setRandom(java.util.Random random) {
        try {
            // The field is static, so it is set with a null target. Every later draw through
            // RandomUtil in this class loader uses the given Random.
            java.lang.reflect.Field f = RandomUtil.class.getDeclaredField("random");
            f.setAccessible(true);
            f.set(null, random);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
