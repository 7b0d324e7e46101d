/*
 * Shows a full-screen prompt asking whether music should be on, and returns the choice to a caller
 * blocked in isSoundOn, which waits until a key press sets soundOn and signals.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoundSettingsWindow extends Component {

	private boolean soundOn = false;

	public SoundSettingsWindow() {
		// The component id is the hash code of a fixed string.
		super("SoundsWindow".hashCode());

	}

	public final void onKeyReleased() {

	}

	public final void release() {

	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		g.setColor(0xFFFFFF);
		// The prompt is centred, with its top at mid-screen; each label sits 5 px above the
		// bottom, in the corner of the soft key that picks it.
		g
				.drawString("设置音乐开关", KeyState.screenWidth >> 1,
						KeyState.screenHeight >> 1, Graphics.TOP
								| Graphics.HCENTER);
		g.drawString("开启", 0, KeyState.screenHeight - 5, Graphics.BOTTOM
				| Graphics.LEFT);
		g.drawString("关闭", KeyState.screenWidth, KeyState.screenHeight - 5,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void onKeyHeld() {

	}

	public final boolean isSoundOn() {
		// Blocks until onKeyPressed signals a choice.
		await();
		return soundOn;
	}

	public final void onKeyPressed() {
		// Left soft key, 5 or fire choose on; right soft key chooses off.
		if (KeyState.isKeyPressed(KeyState.keySoftLeft)
				|| KeyState.isKeyPressed(KeyState.key5)
				|| KeyState.isKeyPressed(KeyState.keyFire)) {
			soundOn = true;
			signal();
		}
		// This test runs after the first one, so if both soft keys register at once the result is
		// off.
		if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
			soundOn = false;
			signal();
		}
	}

}
