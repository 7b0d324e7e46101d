package unnamed;

/**
 * A scripted play of the running game, loaded through the MIDlet's class loader by GamePlay: it
 * presses keys on the game's canvas and waits for what the game shows or holds.
 */
public abstract class Play implements Runnable {
    protected static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4;

    public interface Condition {
        boolean holds();
    }

    protected abstract void play() throws Exception;

    public final void run() {
        try {
            play();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (GameView.instance != null) {
                GameView.instance.stop();
            }
        }
    }

    /** Presses and releases a key, giving the game a few frames for each. */
    protected static void press(int key) {
        GameView.instance.keyPressed(key);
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
            throw new RuntimeException(e);
        }
    }

    /** Waits up to 20 seconds for the condition, failing with the message after that. */
    protected static void await(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    /** Waits until the game's screen manager holds a part with the given layer id. */
    protected static void awaitPart(String what, final int layer) {
        await(what, new Condition() {
            public boolean holds() {
                return GameView.instance != null && GameView.instance.sceneManager.get(layer) != null;
            }
        });
    }
}
