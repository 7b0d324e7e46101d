package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuDialog extends Component {

    /**
     * The dialog is centred: 176 wide and 208 tall around the screen middle.
     */
    protected int baseX = (KeyState.screenWidth >> 1) - 88;
    protected int baseY = (KeyState.screenHeight >> 1) - 104;
    private int index;
    protected int okButtonX, okButtonY, cancelButtonX, cancelButtonY;
    protected int blinkStep = 0;
    private int blinkTimer = 0;
    protected boolean loaded = false;

    public void release() {
    }
    public BasicDialog owner;

    public MenuDialog(int id, int index, BasicDialog owner) {
        super(id);
        this.index = index;
        this.owner = owner;
        okButtonX = baseX + 2;
        final ImageSet ok = (ImageSet) GameData.resources.getObject("okAndCancel");
        // OK sits at the bottom-left corner and cancel at the bottom-right, one button high above the
        // dialog's bottom edge.
        okButtonY = baseY + 208 - ok.getRegionHeight();
        cancelButtonX = baseX + 176 - ok.getRegionWidth();
        cancelButtonY = okButtonY;
    }

    public abstract void paint(Graphics g);

    /**
     * Right soft key sends -1 to close; left or 4 steps to the previous page and right or 6 to the
     * next, both wrapping around the owner's page list.
     */
    public void onKeyPressed() {
        if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
            sendData(-1, this);
            return;
        } else if (KeyState.isKeyPressed(KeyState.keyLeft) || KeyState.isKeyPressed(KeyState.key4)) {
            owner.selectedIndex--;
            if (owner.selectedIndex < 0) {
                owner.selectedIndex = owner.pages.size() - 1;
            }
        }
        if (KeyState.isKeyPressed(KeyState.keyRight) || KeyState.isKeyPressed(KeyState.key6)) {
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
