/*
 * Shows a splash screen: for the first 2.5 seconds a logo matched to the screen size on white,
 * then a second logo on black. It signals once four seconds have passed since construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScene extends Component {
	public static final int typeId="Logo".hashCode();

	private Image logoImage;
	private Image easyLogo;
	private Image currentImage;
	private long startTime;
	public LogoScene() throws java.io.IOException {
		super(typeId);
		// Screens narrower than 240 pixels get the smaller logo.
		if (KeyState.screenWidth < 240)
			logoImage = Image.createImage("/image/koonskylogo2_176X208.png");
		else
			logoImage = Image.createImage("/image/koonskylogo2_240X320.png");

		easyLogo = Image.createImage("/image/easyLogo.png");
		startTime = System.currentTimeMillis();
		currentImage = logoImage;
	}
	public final void paint(Graphics g) {
		if (System.currentTimeMillis() - startTime <= 2500)
			g.setColor(16777215);
		else {
			currentImage = easyLogo;
			g.setColor(0);
		}
		g.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
		// Subtraction binds before the shift, so x is (screenWidth - imageWidth) / 2; for example
		// (240 - 200) >> 1 = 20.
		g.drawImage(currentImage, KeyState.screenWidth - currentImage.getWidth() >> 1,
				KeyState.screenHeight - currentImage.getHeight() >> 1, 0);

		// signal is called again on every paint after the four seconds.
		if (System.currentTimeMillis() - startTime >= 4000)
			signal();
	}

	public final void onKeyPressed() {
	}
	public final void onKeyHeld() {
	}
	public final void onKeyReleased() {
	}
	public final void release() {
		logoImage = null;
		easyLogo = null;
		currentImage = null;
	}
}
