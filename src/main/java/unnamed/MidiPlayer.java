/*
 * Wraps a MIDI Player as a Component. play loads the file from a resource pack and builds a
 * realized, prefetched player at volume 80 that plays one pass, but it does not start it; resume
 * does. playerUpdate then handles repetition itself, rewinding and restarting on each end of media
 * until loopsLeft runs out, and then sends event 0 to listeners. pause, resume and release swallow
 * every exception, so calling them with no player does nothing visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer extends Component implements PlayerListener {
	private Player player;
	private VolumeControl volumeControl;
	private static int DEFAULT_VOLUME = 80;
	private int loopsLeft;

	public MidiPlayer(int id) {
		super(id);
	}

	public final void play(String packPath, String fileName, int loopCount, boolean looping) {
		// Looping, or a loop count of -1, makes playerUpdate restart forever; a count plays that
		// many passes and then reports event 0.
		this.loopsLeft = looping ? -1 : loopCount;

		try {
			ResourceManager resources = new ResourceManager(true);
			resources.addEntry(fileName, fileName, null, (byte) 3);
			resources.loadResources(packPath);
			DataReader data = resources.getData(fileName);
			resources.release();
			this.player = Manager.createPlayer(data, "audio/midi");
			this.player.addPlayerListener(this);
			this.player.realize();
			this.player.prefetch();
			this.volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
			this.volumeControl.setLevel(DEFAULT_VOLUME);
			// A single pass per start leaves repetition to playerUpdate, so each end of media
			// decrements loopsLeft once.
			this.player.setLoopCount(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void release() {
		try {
			// A started player is stopped before it is freed.
			if (this.player.getState() == Player.STARTED) {
				this.player.stop();
			}

			this.player.deallocate();
			this.player.close();
		} catch (Exception e) {
		}

		// Dropping both references lets the gc call reclaim the player; a later resume or pause
		// then throws inside its try block and does nothing.
		this.player = null;
		this.volumeControl = null;
		Runtime.getRuntime().gc();
	}

	public final void resume() {
		try {
			if (this.player.getState() != Player.STARTED) {
				this.player.start();
			}
		} catch (Exception e) {
		}

	}

	private void rewind() {
		try {
			// MMAPI treats a negative media time as zero, so this moves playback back to the
			// start.
			this.player.setMediaTime(-1L);
		} catch (Exception e) {
		}

	}

	public final void pause() {
		try {
			if (this.player.getState() == Player.STARTED) {
				this.player.stop();
			}
		} catch (Exception e) {
		}

	}

	public final void playerUpdate(Player source, String event, Object eventData) {
		if (event.equals("endOfMedia")) {
			// -1 means loop forever
			if (this.loopsLeft == -1) {
				this.rewind();
				this.resume();
				return;
			}

			// With loopCount 2 the first end drops loopsLeft to 1 and replays, and the second
			// drops it to 0 and sends event 0; a count of 0 or 1 sends the event after the first
			// pass.
			--this.loopsLeft;
			if (this.loopsLeft > 0) {
				this.rewind();
				this.resume();
			} else {
				this.sendEvent(0, this);
			}
		}

	}

	public final void paint(Graphics g) {
	}

	public final void onKeyPressed() {
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}
}
