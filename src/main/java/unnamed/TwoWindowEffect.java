/*
 * Draws black bars from the top and bottom screen edges that grow one pixel per paint up to 30
 * pixels, then calls signal on that paint and every later one; input is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TwoWindowEffect extends Component {
    public final static int windowId = "twoWindow".hashCode();

    private int targetHeight = 30;
    private int curHeight = 1;

    public TwoWindowEffect() {
        super(windowId);
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(0);

        // Starting from 1, the bars are 2 pixels high on the first paint and reach 30 on the 29th.
        curHeight++;

        if (curHeight >= targetHeight)
            curHeight = targetHeight;

        g.fillRect(0, 0, KeyState.screenWidth, curHeight);
        g.fillRect(0, KeyState.screenHeight - curHeight, KeyState.screenWidth, curHeight);

        if (curHeight == targetHeight) {
            signal();
        }
    }

    @Override
    public void onKeyPressed() {

    }

    @Override
    public void onKeyHeld() {

    }

    @Override
    public void onKeyReleased() {

    }

    @Override
    public void release() {

    }
}
