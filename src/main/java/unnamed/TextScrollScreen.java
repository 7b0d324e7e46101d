/*
 * Shows a title over text that scrolls upward on a black screen, and swaps the menu music for the
 * fail track when music is on. The constructor wraps the text and fixes the start position. paint
 * draws the text and advances it each frame, and a key press either pauses the scrolling or ends
 * the screen through signal.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextScrollScreen extends Component {
    private static int gameOverId = "GameOver".hashCode();
	
    private String title;

    private Vector lines;

    private int scrollY;

    private boolean paused;

    private boolean started;

    private int scrollSpeed = 1;

    private int totalHeight = 0;

    private int centerX;
    
    private int lineCount;

    public TextScrollScreen(String title, String text, boolean music) {
		super(gameOverId);
        this.title = title;
        // A null or empty title becomes "", so paint never draws a null title.
        if (this.title == null || this.title.equals("")) {
            this.title = "";
        }
        started = true;
        try {
            // Lines are wrapped to the screen width minus the width of a two-character string. Any
            // exception leaves zero lines, which makes the first paint signal at once.
            lines = StringUtil.wrapText(text, KeyState.screenWidth - KeyState.font.stringWidth("两字"));
            lineCount = lines.size();
        } catch (Exception e) {
            lineCount=0;
        }
        // Each line takes lineHeight plus 4 pixels, the same step paint uses. With lineHeight 20,
        // 10 lines give 240.
        totalHeight = lineCount * KeyState.lineHeight + (lineCount<<2);
        // The text starts four line heights above the bottom, so a 320-pixel screen with
        // lineHeight 20 starts it at 240.
        scrollY = KeyState.screenHeight - (KeyState.lineHeight<<2);
        centerX = KeyState.screenWidth >> 1;
		if(MainMenuScreen.music!=null&&MainMenuScreen.musicEnabled){
			MainMenuScreen.music.pause();
			MainMenuScreen.music.release();
			MainMenuScreen.music=null;
			MainMenuScreen.music=GameData.loadMusic("fail".hashCode(),"fail.mid");
			MainMenuScreen.music.resume();
		}
    }

    public final void paint(Graphics g) {
        if (lineCount == 0) {
            signal();
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
        g.setColor(16777215);

        for (int lineY = scrollY,i=0; i < lineCount; i++) {

            g.drawString((String) lines.elementAt(i), KeyState.charWidth, lineY, 0);
            lineY += KeyState.lineHeight + 4;
        }
        
        // Scrolling continues while the bottom of the text lies below four line heights from the
        // top. Because the constructor sets started to true, reaching that point restarts the text
        // from the bottom rather than signalling.
        if (scrollY + totalHeight > (KeyState.lineHeight << 2)) {
            if (!paused) {
                scrollY -= scrollSpeed;
            }
        } else if (!started) {
            signal();
        }else{
        	 scrollY = KeyState.screenHeight - (KeyState.lineHeight<<2);
        }

        // The top and bottom bands, each three line heights tall, are drawn after the text so they
        // cover it. The title is drawn in white on the top band.
        g.setColor(4456711);
        g.fillRect(0, 0, KeyState.screenWidth, 3*KeyState.lineHeight);
        g.fillRect(0, KeyState.screenHeight - 3*KeyState.lineHeight, KeyState.screenWidth, 3*KeyState.lineHeight);

        g.setColor(16777215);
        g.drawString(title, centerX, KeyState.lineHeight, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Fire, left soft key or 5 toggles pause. Any other key closes the screen.
     */
    public final void onKeyPressed() {
        if (KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.key5)) {
            paused = !paused;
        } else {
            signal();
        }
    }

    public final void onKeyHeld() {

    }

    public final void onKeyReleased() {

    }

    public final void release() {

        title = null;

        lines = null;

    }

}
