/*
 * Shows the player's inventory as a window of up to four rows, with the cursor row highlighted,
 * the player's money and a scrolling description of the cursor entry. The first paint() builds the
 * entry list, the list of target candidates and the image resources; later paints only draw,
 * starting from firstIndex. onKeyPressed() moves the cursor and the visible window, or opens
 * nested dialogs through the shared controller, disabling this page and its owner while they run.
 * After an item is used or sold, reloadItems() rebuilds the entries and pulls the cursor back when
 * the list has shrunk.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paged list of the items held by the player, drawn as rows of icon, name and count cells, plus a
 * scrolling description bar and a use/sell menu opened from the keypad.
 */
public final class GoodsPage extends MenuDialog {
    private GameState player;
    /**
     * Holds the target choices for using an item. It is filled once on the first paint, passed
     * whole to DrugUsePanel for category 6 items, and indexed directly by the answer to the role
     * question.
     */
    private Vector candidates;
    private int panelX;
    private int panelY;
    private int arc;
    private int panelWidth;
    private int panelHeight;
    private int rowGap;
    private int iconWidth;
    private int nameWidth;
    private int countWidth;
    private int rowHeight;
    private int col1X;
    private int col2X;
    private int col3X;
    private int row1Y;
    private int row2Y;
    private int row3Y;
    private int row4Y;
    /**
     * Holds the inventory entries whose getLevel() is not 3, in inventory order. reloadItems()
     * replaces it with a new Vector, so references to the old one go stale.
     */
    private Vector entries;
    /**
     * Equals entries.size() after each reloadItems(), and paint() uses it to choose how many rows
     * to draw.
     */
    private int entryCount;
    /**
     * Index into entries of the top visible row; row k of the window shows entry firstIndex + k.
     */
    private int firstIndex;
    private int lastIndex;
    /**
     * Scratch reference. drawItemRow() overwrites it for every row it draws, so after a paint it
     * holds the last drawn row, not the cursor entry; onKeyPressed() reassigns it from cursor
     * before it reads it.
     */
    private Creature selected;
    /**
     * Index into entries of the highlighted entry. Key moves clamp it to the range 0 to size minus
     * 1.
     */
    private int cursor;
    private int pageSize;
    /**
     * Current x of the description text. paint() decreases it each frame, and every cursor move
     * resets it to textStartX.
     */
    private int textScroll;
    private int textY;
    private int textStartX;
    private int scrollStep;
    private int textBoxX;
    private int textBoxY;
    private ImageSet icons;
    private ImageSet buttons;
    private NumberFont numberWord;

    /**
     * Only computes the layout from baseX and baseY and stores references. The lists and images
     * stay empty until the first paint.
     */
    public GoodsPage(BasicDialog dialog, GameState player) {
        super("GoodsPage".hashCode(), 6, dialog);
        this.candidates = new Vector();
        this.panelX = baseX + 8;
        this.panelY = baseY + 34;
        this.arc = 5;
        this.panelWidth = 160;
        this.panelHeight = 150;
        this.rowGap = 6;
        this.iconWidth = 21;
        this.nameWidth = 79;
        this.countWidth = 38;
        // Rows are two pixels taller than KeyState.lineHeight; the row Y values below are stacked
        // from this, so changing it moves every row and the text box.
        this.rowHeight = KeyState.lineHeight + 2;
        // The three cells of a row sit side by side with 3 pixel gaps: col1X is panelX + 8, col2X
        // is panelX + 32 and col3X is panelX + 114. The count cell therefore ends at panelX + 152,
        // inside the 160 pixel panel.
        this.col1X = this.panelX + 8;
        this.col2X = this.col1X + this.iconWidth + 3;
        this.col3X = this.col2X + this.nameWidth + 3;
        this.row1Y = this.panelY + 12;
        // Each row starts rowHeight + rowGap below the previous one, so row1Y, row2Y, row3Y and
        // row4Y are four evenly spaced rows.
        this.row2Y = this.row1Y + this.rowHeight + this.rowGap;
        this.row3Y = this.row2Y + this.rowHeight + this.rowGap;
        this.row4Y = this.row3Y + this.rowHeight + this.rowGap;
        this.firstIndex = 0;
        this.lastIndex = 0;
        this.cursor = 0;
        // Four rows are visible at once; onKeyPressed() derives firstIndex and lastIndex from this
        // value when moving the cursor.
        this.pageSize = 4;
        this.scrollStep = 2;
        this.textBoxX = this.panelX + 4;
        // Puts the description box 120 pixels below the panel top, under the four stacked rows.
        this.textBoxY = this.panelY + 120;
        this.player = player;
        // Nested tips, menus and panels are added to this same controller, so they appear over
        // this page.
        this.controller = dialog.controller;
    }

    public final void paint(Graphics graphics) {
        // The loaded flag is used as a one-time setup guard: the first paint builds the lists and
        // fetches resources, later paints only draw.
        if (!this.loaded) {
            this.loaded = true;
            this.reloadItems();
            // The player always comes first in candidates, followed only by enabled party members,
            // so index 0 of a target choice is the player itself.
            this.candidates.addElement(this.player);

            for(int i = 0; i < this.player.getParty().length; ++i) {
                if (this.player.getParty()[i].isEnabled()) {
                    this.candidates.addElement(this.player.getParty()[i]);
                }
            }

            this.firstIndex = 0;
            if (this.entries.size() >= 3) {
                this.lastIndex = 3;
            }

            this.textY = this.textBoxY + 1;
            // The description starts at the middle of the screen and scrolls left from there.
            this.textStartX = KeyState.screenWidth >> 1;
            this.textScroll = this.textStartX;
            this.icons = (ImageSet)GameData.resources.getObject("goodsIco");
            this.numberWord = (NumberFont)GameData.resources.getObject("numberDefaultWord");
            this.buttons = (ImageSet)GameData.resources.getObject("okAndCancel");
        }

        BoxPainter.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, this.arc, this.arc, 10124477, 0, 31433);

        try {
            // In the empty case the method returns before the description box is drawn, because
            // there is no cursor entry to describe.
            switch(this.entryCount) {
            case 0:
                this.buttons.drawRegion(graphics, 0, okButtonX, okButtonY, 0);
                this.buttons.drawRegion(graphics, 1, cancelButtonX, cancelButtonY, 0);
                graphics.setColor(0);
                graphics.drawString("暂无物品", this.col1X, this.row1Y, Graphics.TOP | Graphics.LEFT);
                this.icons.drawRegion(graphics, 6, okButtonX + 35, okButtonY - 2, 0);
                // The money is right-aligned on the assumption of 10 pixels per digit. For
                // example, a money value of 250 gives "250", length 3, so the text starts at
                // cancelButtonX - 30.
                this.numberWord.drawText(graphics, this.player.getMoney() + "", cancelButtonX - 10 * (this.player.getMoney() + "").length(), okButtonY - 2);
                return;
            case 1:
                this.drawRow1(graphics);
                break;
            case 2:
                this.drawRow1(graphics);
                this.drawRow2(graphics);
                break;
            case 3:
                this.drawRow1(graphics);
                this.drawRow2(graphics);
                this.drawRow3(graphics);
                break;
            // Four or more entries: the fourth row is drawn inline at row4Y with index firstIndex
            // + 3.
            default:
                this.drawRow1(graphics);
                this.drawRow2(graphics);
                this.drawRow3(graphics);
                int color = this.pickColor(this.firstIndex + 3);
                if (this.entries.elementAt(this.cursor).equals(this.entries.elementAt(this.firstIndex + 3))) {
                    color = 0;
                }

                BoxPainter.drawPanel(graphics, this.col1X, this.row4Y, this.iconWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
                BoxPainter.drawPanel(graphics, this.col2X, this.row4Y, this.nameWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
                BoxPainter.drawPanel(graphics, this.col3X, this.row4Y, this.countWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
                this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row4Y, this.firstIndex + 3);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            this.reloadItems();
            return;
        }

        this.buttons.drawRegion(graphics, 0, okButtonX, okButtonY, 0);
        this.buttons.drawRegion(graphics, 1, cancelButtonX, cancelButtonY, 0);
        this.icons.drawRegion(graphics, 6, okButtonX + 35, okButtonY - 2, 0);
        this.numberWord.drawText(graphics, this.player.getMoney() + "", cancelButtonX - 10 * (this.player.getMoney() + "").length(), okButtonY - 2);
        // The description comes from the cursor entry, cast to ShopItem, while the rows treat the
        // same elements as Creature.
        String text = ((ShopItem)this.entries.elementAt(this.cursor)).getTypeName();
        BoxPainter.drawPanel(graphics, this.textBoxX, this.textBoxY, 153, this.rowHeight, this.arc, this.arc, 15645695, 0, 31433);
        // This width is an estimate of one charWidth per character. The text scrolls left by
        // scrollStep each frame and wraps back to textStartX once it has moved a full width past
        // it.
        int textWidth = text.length() * KeyState.charWidth;
        // The clip keeps the moving text inside the box; the next lines restore the full-screen
        // clip so later drawing is not cut off.
        graphics.clipRect(this.textBoxX, this.textBoxY, 152, this.rowHeight);
        graphics.setColor(0);
        graphics.drawString(text, this.textScroll, this.textY, 0);
        graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);
        this.textScroll -= this.scrollStep;
        // Worked example: with textStartX 120 and a text width of 120, textScroll falls from 120
        // by 2 per paint and resets once it reaches 0, which gives a 60-frame cycle.
        if (this.textScroll <= this.textStartX - textWidth) {
            this.textScroll = this.textStartX;
        }

    }

    /**
     * Draws the icon, name and count of entries[index] into the three cells at height y. It also
     * overwrites selected, as noted on that field.
     */
    private void drawItemRow(Graphics graphics, int x, int nameX, int countX, int y, int index) {
        this.selected = (Creature)this.entries.elementAt(index);
        // Items whose getCategory() is 8 get icon 7 and all others get icon 5; onKeyPressed() also
        // treats 8 as a type that is only described, never used or sold.
        if (this.selected.getCategory() == 8) {
            this.icons.drawRegion(graphics, 7, x + 3, y + 3, 0);
        } else {
            this.icons.drawRegion(graphics, 5, x + 3, y + 3, 0);
        }

        // Text is centred vertically by offsetting half the row height minus half the tile width;
        // the HCENTER anchor centres it horizontally on the cell.
        int textBaseY = y + (this.rowHeight >> 1) - (KeyState.lineHeight >> 1);
        graphics.drawString(this.selected.getName(), nameX + (this.nameWidth >> 1), textBaseY, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString(this.selected.getCount() + "", countX + (this.countWidth >> 1), textBaseY, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Returns the ordinary fill 12298956, or 0 when the entry at rowIndex equals the cursor entry.
     * Because the test uses equals(), several equal entries would all highlight. An index out of
     * range also yields 0; the later elementAt for that row then throws, and paint() catches it.
     */
    private int pickColor(int rowIndex) {
        int color = 12298956;

        try {
            if (this.entries.elementAt(this.cursor).equals(this.entries.elementAt(rowIndex))) {
                color = 0;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            color = 0;
        }

        return color;
    }

    /**
     * The top row needs no extra equality check because pickColor() already makes the cursor test.
     */
    private void drawRow1(Graphics graphics) {
        int color = this.pickColor(this.firstIndex);
        BoxPainter.drawPanel(graphics, this.col1X, this.row1Y, this.iconWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col2X, this.row1Y, this.nameWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col3X, this.row1Y, this.countWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row1Y, this.firstIndex);
    }

    /**
     * The second row, firstIndex + 1, is drawn at row2Y with the same cells and colours as the top
     * row.
     */
    private void drawRow2(Graphics graphics) {
        int color = this.pickColor(this.firstIndex + 1);
        if (this.entries.elementAt(this.cursor).equals(this.entries.elementAt(this.firstIndex + 1))) {
            color = 0;
        }

        BoxPainter.drawPanel(graphics, this.col1X, this.row2Y, this.iconWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col2X, this.row2Y, this.nameWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col3X, this.row2Y, this.countWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row2Y, this.firstIndex + 1);
    }

    /**
     * The third row, firstIndex + 2, is drawn at row3Y in the same way.
     */
    private void drawRow3(Graphics graphics) {
        int color = this.pickColor(this.firstIndex + 2);
        if (this.entries.elementAt(this.cursor).equals(this.entries.elementAt(this.firstIndex + 2))) {
            color = 0;
        }

        BoxPainter.drawPanel(graphics, this.col1X, this.row3Y, this.iconWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col2X, this.row3Y, this.nameWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        BoxPainter.drawPanel(graphics, this.col3X, this.row3Y, this.countWidth, this.rowHeight, this.arc, this.arc, color, 9874923, 31433);
        this.drawItemRow(graphics, this.col1X, this.col2X, this.col3X, this.row3Y, this.firstIndex + 2);
    }

    /**
     * The key tests are nested, so one call handles one action: down wins over up, and up wins
     * over select. super.onKeyPressed() runs only for select and unmatched keys, never after a
     * cursor move.
     */
    public final void onKeyPressed() {
        // Down and key 8 move the cursor down, Up and key 2 move it up, and the left soft key, Fire
        // or 5 open the use/sell menu for the item under the cursor.
        if (!KeyState.isKeyPressed(KeyState.keyDown) && !KeyState.isKeyPressed(KeyState.key8)) {
            if (!KeyState.isKeyPressed(KeyState.keyUp) && !KeyState.isKeyPressed(KeyState.key2)) {
                if (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key5)) {
                    this.owner.setEnabled(false);
                    this.setEnabled(false);
                    // With nothing to use, the page shows a tip, re-enables both dialogs and
                    // returns before the use/sell menu opens.
                    if (this.entryCount == 0) {
                        GameTipPage tipPage = new GameTipPage();
                        this.controller.add(tipPage);
                        tipPage.setText("暂时没有物品可以使用。");
                        this.controller.removeById(tipPage.id);
                        this.owner.setEnabled(true);
                        this.setEnabled(true);
                        return;
                    }

                    // The options are separated by ";", so choice 0 is use and choice 1 is sell.
                    ChoiceBox useSellMenu = new ChoiceBox("SelectUseSell".hashCode());
                    this.controller.add(useSellMenu);
                    int choice = useSellMenu.showOptions("使用物品;淘汰出售");
                    this.controller.removeById("SelectUseSell".hashCode());
                    this.selected = (Creature)this.entries.elementAt(this.cursor);
                    // The category test comes after the menu, so a category 8 entry only shows its
                    // description, whichever option was picked.
                    if (this.selected.getCategory() == 8) {
                        GameTipPage tipPage = new GameTipPage();
                        this.controller.add(tipPage);
                        tipPage.setText(this.selected.getTypeName());
                        this.controller.removeById(tipPage.id);
                        this.owner.setEnabled(true);
                        this.setEnabled(true);
                        return;
                    }

                    switch(choice) {
                    case 0:
                        // Category 6 items go straight to DrugUsePanel with every candidate. Other
                        // categories ask for a single target first.
                        if (this.selected.getCategory() == 6) {
                            DrugUsePanel drugPanel = new DrugUsePanel(this.candidates);
                            this.controller.add(drugPanel);
                            drugPanel.setDrug((ShopItem)this.selected);
                            drugPanel.await();
                            this.controller.removeById(drugPanel.id);
                            this.reloadItems();
                        } else {
                            Vector members = new Vector();
                            StringBuffer buffer = new StringBuffer("");

                            // Joins the candidate names with ";" and no trailing separator; three
                            // candidates give "name0;name1;name2". The order matches candidates,
                            // so the answer indexes it directly.
                            for(int i = 0; i < this.candidates.size(); ++i) {
                                Monster monster = (Monster)this.candidates.elementAt(i);
                                members.addElement(monster);
                                if (i == this.candidates.size() - 1) {
                                    buffer.append(monster.getName());
                                } else {
                                    buffer.append(monster.getName() + ";");
                                }
                            }

                            ChoiceBox roleMenu = new ChoiceBox("SelectRole".hashCode());
                            this.controller.add(roleMenu);
                            int targetIndex = roleMenu.showQuestion("选择人物", buffer.toString());
                            this.controller.removeById(roleMenu.id);
                            // An answer of -1 skips the use, and the list is not rebuilt.
                            if (targetIndex != -1) {
                                Vector single = new Vector();
                                single.addElement(this.candidates.elementAt(targetIndex));
                                DrugUsePanel drugPanel = new DrugUsePanel(single);
                                this.controller.add(drugPanel);
                                drugPanel.setDrug((ShopItem)this.entries.elementAt(this.cursor));
                                drugPanel.await();
                                this.controller.removeById(DrugUsePanel.showUseDrugId);
                                this.reloadItems();
                            }
                        }

                        // Only the owner is re-enabled here; this page is re-enabled after the
                        // switch.
                        this.owner.setEnabled(true);
                        break;
                    case 1:
                        // A getSellPrice() of 0 marks an item that cannot be sold.
                        if (this.selected.getSellPrice() != 0) {
                            SellDialog sellDialog = new SellDialog(this.player, true);
                            this.controller.add(sellDialog);
                            sellDialog.setItem(this.selected);
                            boolean sold = sellDialog.isSold();
                            this.controller.removeById(SellDialog.dialogId);
                            if (sold) {
                                this.reloadItems();
                            }

                            this.owner.setEnabled(true);
                            break;
                        }

                        GameTipPage tipPage = new GameTipPage();
                        this.controller.add(tipPage);
                        tipPage.setText("该物品不能出售");
                        this.controller.removeById(tipPage.id);
                        this.owner.setEnabled(true);
                        this.setEnabled(true);
                        this.owner.setEnabled(true);
                        // The unsellable path calls the base handler and returns on its own,
                        // because it skips the shared re-enable and base call below.
                        super.onKeyPressed();
                        return;
                    }

                    this.owner.setEnabled(true);
                    this.setEnabled(true);
                }

                super.onKeyPressed();
                return;
            }

            if (this.entries.size() == 0) {
                return;
            }

            // Moving up, the window top follows the cursor once it rises to or above firstIndex.
            // For example, with firstIndex 3 and cursor 3, the cursor moves to 2 and firstIndex
            // becomes 2.
            --this.cursor;
            if (this.cursor <= 0) {
                this.cursor = 0;
            }

            if (this.cursor <= this.firstIndex) {
                this.firstIndex = this.cursor;
            }

            this.lastIndex = this.firstIndex + this.pageSize - 1;
            this.textScroll = this.textStartX;
            this.selected = (Creature)this.entries.elementAt(this.cursor);
        } else {
            if (this.entries.size() == 0) {
                return;
            }

            // Moving down past the first page puts the cursor on the bottom row. For example,
            // moving the cursor from 3 to 4 sets firstIndex to 1, so the window shows entries 1 to
            // 4.
            ++this.cursor;
            if (this.cursor >= this.entries.size()) {
                this.cursor = this.entries.size() - 1;
            }

            if (this.cursor >= this.pageSize) {
                this.firstIndex = this.cursor - this.pageSize + 1;
            }

            this.lastIndex = this.firstIndex + this.pageSize - 1;
            // Resetting the scroll makes the new entry's description start from textStartX.
            this.textScroll = this.textStartX;
            this.selected = (Creature)this.entries.elementAt(this.cursor);
        }

    }

    /**
     * Rebuilds entries from the player's inventory on every call and leaves out entries whose
     * getLevel() is 3.
     */
    private void reloadItems() {
        ItemList items = this.player.getInventory();
        this.entries = new Vector();
        this.entryCount = 0;

        for(int i = 0; i < items.size(); ++i) {
            Creature creature = (Creature)items.elementAt(i);
            if (creature.getLevel() != 3) {
                this.entries.addElement(creature);
                ++this.entryCount;
            }
        }

        // When the list has shrunk past the cursor, the cursor and the window step back one place,
        // and firstIndex is floored at 0. For example, with 5 entries, cursor 4 and firstIndex 1,
        // selling the last item gives 4 entries, cursor 3 and firstIndex 0. An emptied list leaves
        // the cursor at -1, and paint's empty case returns before it reads the cursor.
        if (this.cursor >= this.entryCount) {
            --this.cursor;
            --this.lastIndex;
            --this.firstIndex;
            if (this.firstIndex < 0) {
                this.firstIndex = 0;
            }
        }

    }

    /**
     * Held keys do nothing on this page; only presses act.
     */
    public final void onKeyHeld() {
    }

    /**
     * Released keys do nothing either.
     */
    public final void onKeyReleased() {
    }

    /**
     * After the base release runs, clears the references to resources, the player, the lists and
     * the scratch entry that this page holds.
     */
    public final void release() {
        super.release();
        this.icons = null;
        this.buttons = null;
        this.numberWord = null;
        this.player = null;
        this.candidates = null;
        this.entries = null;
        this.selected = null;
    }
}
