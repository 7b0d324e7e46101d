// Stand-in for the online mall, which can't be had: it opens no connection, sells nothing and hands
// control straight back to the game. It keeps the fields that ConnectionWatchdog reads.
package unnamed;

import java.io.OutputStream;

import javax.microedition.midlet.MIDlet;

public final class Session {
	public static final class Link {
		public int toggle;
		public OutputStream output;
		public Object connection;
	}

	public boolean skipNext;
	public boolean stateRequested;
	public boolean toggleRequested;
	public int state;
	public long lastTime;
	public Link link = new Link();

	public static void launch(MIDlet midlet, Listener listener, String gameName, byte difficulty,
			String version, boolean ending) {
	}

	public static void start(MIDlet midlet, Listener listener, String gameName, byte difficulty,
			String version, boolean ending) {
	}
}
