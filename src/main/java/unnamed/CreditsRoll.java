package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen scrolling text. It calls signal() once every line has scrolled past the top of the
 * clip band, or when the right soft key skips it.
 */
public final class CreditsRoll extends Component {
    private Vector lines = null;
    private int scrollSpeed = 1;
    private int totalHeight;
    private int scrollY;
    private int lineY;
    public boolean showSkip = true;

    public CreditsRoll(Vector rawLines) {
        super("BeginRoll".hashCode());
        // The wrap width leaves a VIEW_INTERVAL margin on each side.
        lines = StringUtil.wrapAll(rawLines, KeyState.screenWidth - (KeyState.charWidth << 1));
        // The height budget is FONT_HEIGHT+5 per line, as paint advances, so the end condition
        // fires once the last line has left the band.
        totalHeight = lines.size() * KeyState.lineHeight + lines.size() * 5;
        // Starts with the first line at the bottom edge of the visible band, which is 30 pixels
        // above the screen bottom.
        scrollY = KeyState.screenHeight - (30 + KeyState.lineHeight);
    }

    public CreditsRoll(String text) {
        super("BeginRoll".hashCode());
        lines = StringUtil.wrapText(text, KeyState.screenWidth - (KeyState.charWidth << 1));
        totalHeight = lines.size() * KeyState.lineHeight + lines.size() * 5;
        scrollY = KeyState.screenHeight - (30 + KeyState.lineHeight);
    }

    public final void paint(Graphics g) {
        if (lines == null || lines.size() == 0) return;
        g.setColor(0x000000);
        g.fillRect(0, 0, KeyState.screenWidth,
                   KeyState.screenHeight);
        g.setColor(0xFFFFFF);
        // Text is visible only between y=30 and SCREEN_ROWS-30.
        g.clipRect(0, 30, KeyState.screenWidth, KeyState.screenHeight - 60);
        lineY = scrollY;
        for (int i = 0; i < lines.size(); i++) {
            g.drawString( (String) lines.elementAt(i), (KeyState.screenWidth >> 1), lineY,
                         Graphics.HCENTER | Graphics.TOP);
            lineY += (KeyState.lineHeight + 5);
        }
        // Scrolling is tied to paint calls, so the speed depends on the repaint rate.
        scrollY -= scrollSpeed;
        g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
        // 全部文字滚出显示区后结束
        if (scrollY < 30 - totalHeight) {
            signal();
            return;
        }
        if (showSkip) {
            g.drawString("【跳过】", KeyState.screenWidth, KeyState.screenHeight,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    public final void onKeyPressed() {
        // Skipping discards the lines, and the null check in paint then stops any further drawing.
        if (KeyState.isKeyPressed(KeyState.keySoftRight) && showSkip) {
            scrollY -= scrollSpeed;
            lines.removeAllElements();
            lines = null;
            signal();
            return;
        }
    }

    public final void onKeyHeld() {
    }

    public final void onKeyReleased() {
    }

    public final void release() {
        lines = null;
    }
}
