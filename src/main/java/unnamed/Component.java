/*
 * Base of every on-screen part: it holds an id, the visible and enabled flags, and an optional
 * listener that sendEvent and sendData forward to. await runs frames through GameView until signal
 * is called, so a key handler of the same component can end a wait that a caller started.
 * loadSprite and loadImage read resources and give null on failure.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Component {
	public int id;

	private Listener listener = null;

	public ObjectManager controller = null;

	public boolean visible = false;

	private boolean enabled = true;

	public Component(int id) {
		this.id = id;
	}

	public void syncVisible() {
		// Copies enabled into visible; setEnabled only ever hides, so this is the way an enabled
		// part is shown again.
		if (this.visible != this.enabled)
			this.visible = this.enabled;
	}

	private boolean signaled = false;

	// keeps the engine running until signal() is called
	public final void await() {
		// Cleared first so a signal left over from an earlier wait does not end this one at once.
		this.signaled = false;
		while (!this.signaled)
			GameView.instance.updateFrame();
	}

	public final void signal() {
		this.signaled = true;
	}

	public abstract void paint(Graphics g);
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;

		if (!this.enabled) {
			// Disabling also clears KeyState.keyMask, dropping any key still recorded as held.
			KeyState.keyMask = 0;
			this.visible = enabled;
		}
	}

	public boolean paintable = true;

	public abstract void onKeyPressed();

	public abstract void onKeyHeld();

	public abstract void onKeyReleased();

	public abstract void release();

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void sendEvent(int id, Object event) {
		if (this.listener != null)
			this.listener.onEvent(id, event);
	}

	public final void sendData(int id, Object data) {
		if (this.listener != null)
			this.listener.onMessage(data);
	}

	protected final Sprite loadSprite(String path, String imagePath) {
		try {
			Image img = loadImage(imagePath);
			DataReader reader = new DataReader(getClass().getResourceAsStream(path));
			return new Sprite(reader, img);
		} catch (Exception e) {
			System.out.println("（" + path + "：" + imagePath + "）初始化错误。"); }
		return null;
	}

	protected static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			System.out.println("（" + path + "）初始化错误。"); }
		return null;
	}
}
