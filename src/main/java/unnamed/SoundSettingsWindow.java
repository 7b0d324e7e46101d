package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Blocking yes/no prompt for music; the caller waits in isSoundOn until a key is pressed.
 */
public final class SoundSettingsWindow extends Component {

	private boolean soundOn = false;

	public SoundSettingsWindow() {
		super("SoundsWindow".hashCode());

	}

	public final void reset() {

	}

	public final void release() {

	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Device.mapCols, Device.mapRows);
		g.setColor(0xFFFFFF);
		g
				.drawString("设置音乐开关", Device.mapCols >> 1,
						Device.mapRows >> 1, Graphics.TOP
								| Graphics.HCENTER);
		g.drawString("开启", 0, Device.mapRows - 5, Graphics.BOTTOM
				| Graphics.LEFT);
		g.drawString("关闭", Device.mapCols, Device.mapRows - 5,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void update() {

	}

	public final boolean isSoundOn() {
		// Blocks until initialize signals a choice.
		await();
		return soundOn;
	}

	public final void initialize() {
		// Down, 5 or Up choose on; Left chooses off.
		if (Device.isKeyPressed(Device.keyDown)
				|| Device.isKeyPressed(Device.key5)
				|| Device.isKeyPressed(Device.keyUp)) {
			soundOn = true;
			signal();
		}
		if (Device.isKeyPressed(Device.keyLeft)) {
			soundOn = false;
			signal();
		}
	}

}
