package unnamed;

import java.lang.reflect.Method;
import java.net.URL;

import org.microemu.MIDletBridge;

/**
 * Starts the game the way MicroEmulator's Headless does, with a fresh MIDlet class loader and an
 * empty in-memory record store, and runs a Play in that loader, so the play uses the game's own
 * classes and statics and Class.getResourceAsStream serves the game's resources as a phone does.
 */
public final class GamePlay {
    /**
     * Makes the appender swap happen once per JVM, however many plays run.
     */
    private static boolean quiet;

    public static final class StandIn extends javax.microedition.midlet.MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private GamePlay() {
    }

    /** Keeps the game's own output and errors, without MicroEmulator's class loading trace. */
    private static void quietLog() {
        if (!quiet) {
            quiet = true;
            org.microemu.log.Logger.removeAllAppenders();
            org.microemu.log.Logger.addAppender(new org.microemu.log.LoggerAppender() {
                public void append(org.microemu.log.LoggingEvent event) {
                    String message = event.getMessage();
                    // Drops only MicroEmulator's per-class loading lines; all other messages and
                    // stack traces still print.
                    if (message != null && !message.startsWith("Loading MIDlet class")) {
                        System.out.println(message);
                    }
                    if (event.getThrowable() != null) {
                        event.getThrowable().printStackTrace(System.out);
                    }
                }
            });
        }
    }

    public static void run(Class<? extends Play> play) throws Exception {
        quietLog();
        // MicroEmulator finds a MIDlet's images through its current MIDlet, which it sets only in
        // startApp; the game's thread may load the logos before that, so a plain MIDlet of the
        // same class path stands in until then.
        MIDletBridge.setCurrentMIDlet(new StandIn());
        // The MIDlet class named here is what Headless loads and starts in a new loader.
        org.microemu.app.Headless.main(new String[] {"com.easy.fairytaleII.main.FairyTaleMIDlet"});
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        URL tests = GamePlay.class.getProtectionDomain().getCodeSource().getLocation();
        // getMethod finds only public methods, so this relies on the loader's class making addURL
        // public.
        Method addURL = loader.getClass().getMethod("addURL", URL.class);
        // Puts the test classes on the MIDlet loader, so the play is loaded there and shares the
        // running game's classes and statics.
        addURL.invoke(loader, tests);
        ((Runnable) loader.loadClass(play.getName()).getDeclaredConstructor().newInstance()).run();
    }
}
