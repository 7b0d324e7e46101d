/*
 * Shows a four-row, scrollable item list inside a dialog, with an icon, name and count per row,
 * the player's money, and a scrolling label with the selected item's type name. The list is built
 * on the first paint, either from shop items with a positive sell price (bag mode) or from an
 * optional crystal plus eight gear items. Up and down keys move selectedIndex and keep topIndex so
 * the selection stays among the four visible rows, and a confirm key runs a SellDialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopDrugsPage extends MenuDialog {

    private GameState state;

    /**
     * Layout is relative to the inherited baseX and baseY; the four rows are rowHeight plus 6
     * pixels apart.
     */
    private int panelX = baseX + 8, panelY = baseY + 34, pad = 5,
            panelWidth = 160, panelHeight = 150;

    private int col1Width = 21, col2Width = 79, col3Width = 38;
    private int rowHeight = KeyState.lineHeight + 2;
    private int col1X = panelX + 8, col2X = col1X + col1Width + 3, col3X = col2X + col2Width + 3,
            row0Y = panelY + 12, row1Y = row0Y + rowHeight + 6, row2Y = row1Y + rowHeight + 6,
            row3Y = row2Y + rowHeight + 6;

    private Vector items;

    private int topIndex = 0;

    private Creature selectedItem;
    private int selectedIndex = 0;
    /**
     * Must match the four rows that paint draws.
     */
    private int visibleRows = 4;

    private int textX, textY;
    private int textStartX;
    private int scrollStep = 2;

    private int labelX = panelX + 4, labelY = panelY + 120;

    private boolean bagMode = false;

    private ImageSet goodsIcons, buttonIcons;
    private NumberFont numberLabel;

    public ShopDrugsPage(BasicDialog owner, GameState state, boolean bagMode) {
        super("ShopDrugsPage".hashCode(), 6, owner);

        this.state = state;
        this.controller = owner.controller;
        this.bagMode = bagMode;

        goodsIcons = (ImageSet) GameData.resources.getObject("goodsIco");
        buttonIcons = (ImageSet) GameData.resources.getObject("okAndCancel");
        numberLabel = (NumberFont) GameData.resources.getObject("numberDefaultWord");
    }

    private void drawScrollingText(Graphics g, String text) {

        // The label box is redrawn on every paint, covering the text drawn on the previous frame.
        BoxPainter.drawPanel(g, labelX, labelY, 72 * 2 + 9, rowHeight, pad, pad, 0xeebbff, 0, 0x7ac9);

        // Scroll distance in pixels before the text wraps, estimated as character count times
        // charWidth. With 5 characters and charWidth 12 that gives 60.
        int textWidth = text.length() * KeyState.charWidth;

        // Clipping keeps the moving text inside the label box; the clip is then reset to the whole
        // screen so later drawing is not cut.
        g.clipRect(labelX, labelY, 72 * 2 + 8, rowHeight);
        g.drawString(text, textX, textY, 0);
        g.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);

        textX -= scrollStep;

        // With textStartX 120 and a 60 pixel text width, textX falls by 2 per paint and jumps back
        // to 120 after 30 paints, when it reaches 60.
        if (textX <= textStartX - textWidth)
            textX = textStartX;
    }

    public void paint(Graphics g) {

        // The loaded flag is a load-once guard, so items are built on the first paint,
        // not in the constructor.
        if (!loaded) {
            loaded = true;

            if (bagMode)
                loadBag();
            else
                loadShop();

            topIndex = 0;

            textY = labelY + 1;
            textStartX = KeyState.screenWidth >> 1;
            textX = textStartX;
        }

        // The four rows need items at topIndex through topIndex + 3, so the list must hold at
        // least four items from topIndex on, or elementAt throws.
        BoxPainter.drawPanel(g, panelX, panelY, panelWidth, panelHeight, pad, pad, 0x9A7CBD, 0, 0x7ac9);

        BoxPainter.drawPanel(g, col1X, row0Y, col1Width, rowHeight, pad, pad, rowColor(topIndex), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col2X, row0Y, col2Width, rowHeight, pad, pad, rowColor(topIndex), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col3X, row0Y, col3Width, rowHeight, pad, pad, rowColor(topIndex), 0x96ADEB, 0x7ac9);
        drawItemRow(g, col1X, col2X, col3X, row0Y, topIndex);

        BoxPainter.drawPanel(g, col1X, row1Y, col1Width, rowHeight, pad, pad, rowColor(topIndex + 1), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col2X, row1Y, col2Width, rowHeight, pad, pad, rowColor(topIndex + 1), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col3X, row1Y, col3Width, rowHeight, pad, pad, rowColor(topIndex + 1), 0x96ADEB, 0x7ac9);
        drawItemRow(g, col1X, col2X, col3X, row1Y, topIndex + 1);

        BoxPainter.drawPanel(g, col1X, row2Y, col1Width, rowHeight, pad, pad, rowColor(topIndex + 2), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col2X, row2Y, col2Width, rowHeight, pad, pad, rowColor(topIndex + 2), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col3X, row2Y, col3Width, rowHeight, pad, pad, rowColor(topIndex + 2), 0x96ADEB, 0x7ac9);
        drawItemRow(g, col1X, col2X, col3X, row2Y, topIndex + 2);

        BoxPainter.drawPanel(g, col1X, row3Y, col1Width, rowHeight, pad, pad, rowColor(topIndex + 3), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col2X, row3Y, col2Width, rowHeight, pad, pad, rowColor(topIndex + 3), 0x96ADEB, 0x7ac9);
        BoxPainter.drawPanel(g, col3X, row3Y, col3Width, rowHeight, pad, pad, rowColor(topIndex + 3), 0x96ADEB, 0x7ac9);
        drawItemRow(g, col1X, col2X, col3X, row3Y, topIndex + 3);


        buttonIcons.drawRegion(g, 0, okButtonX, okButtonY, 0);
        buttonIcons.drawRegion(g, 1, cancelButtonX, cancelButtonY, 0);

        goodsIcons.drawRegion(g, 6, okButtonX + 35, okButtonY - 2, 0);
        // Right-aligns the money before cancelButtonX, allowing 10 pixels per digit: 1500 has four
        // digits and starts 40 pixels to its left.
        numberLabel.drawText(g, state.getMoney() + "", cancelButtonX - (state.getMoney() + "").length() * 10, okButtonY - 2);

        if (bagMode)
            drawScrollingText(g, ((ShopItem) items.elementAt(selectedIndex)).getTypeName());
        else {
            // In shop mode the crystal, when present, is always first and is a ShopItem; every
            // other entry is a Gear, so the cast depends on this check.
            if (selectedIndex == 0 && ((Creature) items.elementAt(selectedIndex)).getName().equals("黄色水晶"))
                drawScrollingText(g, ((ShopItem) items.elementAt(selectedIndex)).getTypeName());
            else
                drawScrollingText(g, ((Gear) items.elementAt(selectedIndex)).getTypeName());
        }
    }


    private void drawItemRow(Graphics g, int col1X, int col2X, int col3X, int y, int i) {

        // Overwrites selectedItem for each drawn row, so after paint it holds the last visible
        // row's item, not the selection; the key handler reassigns it before use.
        selectedItem = (Creature) items.elementAt(i);

        // Category 8 items use icon 7, bag items icon 5, and shop gear uses its own category
        // number as the icon index.
        if (selectedItem.getCategory() == 8) {
            goodsIcons.drawRegion(g, 7, col1X + 3, y + 3, 0);
        }
        else {
            if (bagMode) {
                goodsIcons.drawRegion(g, 5, col1X + 3, y + 3, 0);
            }
            else
                goodsIcons.drawRegion(g, ((Gear) selectedItem).getCategory(), col1X + 3, y + 3, 0);
        }
        // Centres text vertically in the row, assuming the font height is lineHeight.
        int textY = y + (rowHeight >> 1) - (KeyState.lineHeight >> 1);

        g.drawString(selectedItem.getName(), col2X + (col2Width >> 1), textY, Graphics.TOP | Graphics.HCENTER);
        g.drawString(selectedItem.getCount() + "", col3X + (col3Width >> 1), textY, Graphics.TOP | Graphics.HCENTER);
    }

    private int rowColor(int i) {
        int rowColor = 0xbbaacc;

        // Matches by equals against the selected item rather than by index, giving the selected
        // row a black fill and the others 0xbbaacc.
        if (items.elementAt(selectedIndex).equals(items.elementAt(i)))
            rowColor = 0;

        return rowColor;
    }

    public void onKeyPressed() {
        // Down or 8 moves down, up or 2 moves up, and left soft key, fire or 5 opens the buy
        // confirmation.
        if (!KeyState.isKeyPressed(KeyState.keyDown) && !KeyState.isKeyPressed(KeyState.key8)) {
            if (!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
                if (KeyState.isKeyPressed(KeyState.keySoftLeft)
                        || KeyState.isKeyPressed(KeyState.keyFire)
                        || KeyState.isKeyPressed(KeyState.key5)) {

                    // The page and its owner stay disabled while the SellDialog is in the
                    // controller, and are re-enabled after it is removed by its id.
                    selectedItem = (Creature) items.elementAt(selectedIndex);
                    owner.setEnabled(false);

                    this.setEnabled(false);

                    SellDialog confirm = new SellDialog(state, false);
                    controller.add(confirm);

                    confirm.setItem(selectedItem);

                    boolean bought = confirm.isBought();

                    controller.removeById(SellDialog.dialogId);

                    // Only a purchase of the first entry changes the list: it is removed and the
                    // list rebuilt, and loadShop adds the crystal again only if the inventory
                    // still lacks it.
                    if (bought && selectedIndex == 0) {

                        selectedIndex = 0;
                        items.removeElementAt(0);
                        if (bagMode)
                            loadBag();
                        else
                            loadShop();
                    }
                    this.setEnabled(true);

                    owner.setEnabled(true);
                }
                if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
                    signal();
                }
                super.onKeyPressed();
            } else {
                selectedIndex--;
                if (selectedIndex <= 0) {
                    selectedIndex = 0;
                }
                // Moving above the top visible row scrolls the window up with the selection.
                if (selectedIndex <= topIndex)
                    topIndex = selectedIndex;

                // Restarts the label scroll so the new item's type name begins at the centre
                // again.
                textX = textStartX;
                selectedItem = (Creature) items.elementAt(selectedIndex);
            }
        } else {
            // Down stops at the last item; past the fourth row, topIndex keeps the selection on
            // the bottom row, so selectedIndex 5 gives topIndex 2 and shows items 2 to 5.
            selectedIndex++;
            if (selectedIndex >= items.size())
                selectedIndex = items.size() - 1;
            if (selectedIndex >= visibleRows)
                topIndex = selectedIndex - visibleRows + 1;

            textX = textStartX;
            selectedItem = (Creature) items.elementAt(selectedIndex);
        }
    }

    public void onKeyHeld() {
    }

    public void onKeyReleased() {
    }

    public void release() {
        super.release();

        goodsIcons = null;
        buttonIcons = null;
        numberLabel = null;
        state = null;
        items = null;
        selectedItem = null;
    }

    private void loadBag() {
        items = new Vector();
        // Tries ShopItem ids 0 to 14 and keeps only those with a positive sell price, each shown
        // with a count of 99.
        ShopItem source = new ShopItem();

        for (int i = 0; i < 15; i++) {

            Creature item = source.create(i);

            if (item.getSellPrice() > 0) {
                item.setCount(99);
                items.addElement(item);
            }
        }
    }

    private void loadShop() {
        items = new Vector();

        // The crystal is offered, as the first entry, only while the inventory has no entry under
        // that key.
        if (state.getInventory().getByKey("黄色水晶") == null) {

            ShopItem source = new ShopItem();
            Creature crystal = source.create(16);
            items.addElement(crystal);
        }

        int ids[] = {54, 55, 56, 24, 31, 38, 44, 51};

        Gear source = new Gear();

        for (int i = 0; i < ids.length; i++) {
            Creature gear = source.copyItem(ids[i]);
            gear.setCount(99);
            items.addElement(gear);
        }
    }
}
