package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuDialog extends Component {

    /**
     * The dialog is centred: 176 wide and 208 tall around the screen middle.
     */
    protected int baseX = (KeyState.mapCols >> 1) - 88;
    protected int baseY = (KeyState.mapRows >> 1) - 104;
    private int index;
    protected int left, okX, okY, cursorY;
    protected int blinkStep = 0;
    private int blinkTimer = 0;
    protected boolean closed = false;

    public void release() {
    }
    public BasicDialog owner;

    public MenuDialog(int id, int index, BasicDialog owner) {
        super(id);
        this.index = index;
        this.owner = owner;
        left = baseX + 2;
        final ImageSet ok = (ImageSet) GameData.resources.getObject("okAndCancel");
        // okX is derived from baseY and the image height, and okY from baseX and the width, so OK
        // sits at the bottom-right corner.
        okX = baseY + 208 - ok.getRegionHeight();
        okY = baseX + 176 - ok.getRegionWidth();
        cursorY = okX;
    }

    public abstract void paint(Graphics g);

    /**
     * Left sends -1 to close; fire or 4 steps to the previous page and 6 or back to the next, both
     * wrapping around the owner's page list.
     */
    public void initialize() {
        if (KeyState.isKeyPressed(KeyState.keyLeft)) {
            sendData(-1, this);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key4)) {
            owner.selectedIndex--;
            if (owner.selectedIndex < 0) {
                owner.selectedIndex = owner.pages.size() - 1;
            }
        }
        if (KeyState.isKeyPressed(KeyState.keyBack) || KeyState.isKeyPressed(KeyState.key6)) {
            owner.selectedIndex++;
            if (owner.selectedIndex >= owner.pages.size()) {
                owner.selectedIndex = 0;
            }
        }
    }

    public final int getIndex() {
        return index;
    }

    /**
     * blinkTimer bounces between 0 and 6, reversing blinkStep at each end; with blinkStep at 0 it
     * stays still.
     */
    protected final void animateCursor() {
        blinkTimer += blinkStep;
        if (blinkTimer >= 6) {
            blinkStep = -1;
        }
        if (blinkTimer <= 0) {
            blinkStep = 1;
        }
    }
}
