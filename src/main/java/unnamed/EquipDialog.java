package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Equip Dialog
 */
public final class EquipDialog extends Component {
    private GameState player;           // Player, whose backpack holds the item
    private Monster hero;          // Character Object
    private String[] lines;          // Attribute Display Text
    private ImageSet attrIcons;    // Attribute icon collection
    private NumberFont numberFont;         // Number Font Object
    /**
     * Every instance uses the same id, taken from the hash of a fixed string.
     */
    private static int dialogId = ("ShowDialog".hashCode()); // Dialog ID

    private int dialogX, dialogY;     // Dialog Position
    private int dialogWidth, dialogHeight; // Dialog dimensions

    private int leftPad = 8;        // Left Padding Margin
    private int leftRowY = 37;        // Left Column Initial Y Coordinate
    private int rightColumnX = 81;       // Right column starting x-coordinate
    private int rightRowY = 37;        // Right Column Initial Y Coordinate

    private Gear item;           // Equipment Objects
    private ImageSet titleImage; // Title images, one frame per character type
    private int titleX;         // Title Image X Coordinate
    private int titleFrame = 0;        // Title image frame index

    private boolean equipped = false;   // is worn status


    /**
     * Constructor
     *
     * @param hero Character Object
     * @param player Player, whose backpack holds the item
     * @param item Wearable item
     */
    public EquipDialog(Monster hero, GameState player, Gear item) {
        super(dialogId);

        //1. Load icons of various properties
        attrIcons = new ImageSet();
        Image img = ResourceManager.loadImage("/image", "attributeWord.png");
        // The icon sheet is cut into 10 equal rows, one per attribute. Row i is drawn next to
        // lines[i], so the order of the texts must match the sheet.
        attrIcons.addGrid(img, img.getWidth(), img.getHeight() / 10);

        numberFont = (NumberFont) GameData.resources.getObject("numberDefaultWord");
        titleImage = (ImageSet) GameData.resources.getObject("imgName");

        this.hero = hero;
        this.item = item;
        this.player = player;

        // Pick the title frame from the character's type
        switch (hero.getType()) {
            case 1:
                titleFrame = 0;
                break;
            case 2:
                titleFrame = 1;
                break;
            case 4:
                titleFrame = 2;
                break;
        }

        // Fill in the attribute texts
        lines = new String[10];
        if (this.item == null) {
            // Without an item the dialog shows the character's absolute values, with no sign.
            lines[0] = hero.getHp() + "";
            lines[1] = hero.getMp() + "";
            lines[2] = hero.getDodge() + "";
            lines[3] = hero.getDefense() + "";
            lines[4] = hero.getStamina() + "";
            lines[5] = hero.getMagic() + "";
            lines[6] = hero.getPower() + "";
            lines[7] = hero.getAttack() + "";
            lines[8] = hero.getAgility() + "";
            lines[9] = hero.getSpeed() + "";
        } else {
            //Check out the equipment that the character has
            int slot = this.item.getCategory();//Find the equipment numbers that should be worn
            // The slot value indexes the character's item array directly, so it must be a valid
            // index there.
            Gear wornGear = this.hero.getItems()[slot];
            if (wornGear == null) {
                // With an empty slot the item's own values are shown. "+" is added only when the
                // value is above 0, so 0 shows as "0".
                lines[0] = this.item.getLife() > 0 ? "+" + this.item.getLife() : this.item.getLife() + "";
                lines[1] = this.item.getMagic() > 0 ? "+" + this.item.getMagic() : this.item.getMagic() + "";
                lines[2] = this.item.getAttack() > 0 ? "+" + this.item.getAttack() : this.item.getAttack() + "";
                lines[3] = this.item.getDefense() > 0 ? "+" + this.item.getDefense() : this.item.getDefense() + "";
                lines[4] = this.item.getSpeed() > 0 ? "+" + this.item.getSpeed() : this.item.getSpeed() + "";
                lines[5] = this.item.getAccuracy() > 0 ? "+" + this.item.getAccuracy() : this.item.getAccuracy() + "";
                lines[6] = this.item.getStrength() > 0 ? "+" + this.item.getStrength() : this.item.getStrength() + "";
                lines[7] = this.item.getIntelligence() > 0 ? "+" + this.item.getIntelligence() : this.item.getIntelligence() + "";
                lines[8] = this.item.getAgility() > 0 ? "+" + this.item.getAgility() : this.item.getAgility() + "";
                lines[9] = this.item.getLuck() > 0 ? "+" + this.item.getLuck() : this.item.getLuck() + "";
            } else {
                int diff;
                // Attribute Difference
                diff = this.item.getLife() - wornGear.getLife();
                // Here the difference to the worn item is shown, and ">=" makes an equal value
                // show as "+0". For example, new life 12 against worn 20 gives "-8".
                lines[0] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getMagic() - wornGear.getMagic();
                lines[1] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getAttack() - wornGear.getAttack();
                lines[2] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getDefense() - wornGear.getDefense();
                lines[3] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getSpeed() - wornGear.getSpeed();
                lines[4] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getAccuracy() - wornGear.getAccuracy();
                lines[5] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getStrength() - wornGear.getStrength();
                lines[6] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getIntelligence() - wornGear.getIntelligence();
                lines[7] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getAgility() - wornGear.getAgility();
                lines[8] = diff >= 0 ? "+" + diff : diff + "";
                diff = this.item.getLuck() - wornGear.getLuck();
                lines[9] = diff >= 0 ? "+" + diff : diff + "";
            }
        }

        // Set the dimensions of the dialog box and its position
        dialogWidth = 150;
        dialogHeight = 155;
        // The dialog is centred on the screen. For example, a width of 240 gives (240 - 150) >> 1
        // = 45.
        dialogX = (KeyState.screenWidth - dialogWidth) >> 1;
        dialogY = (KeyState.screenHeight - dialogHeight) >> 1;

        // Set the position of the title image
        titleX = (KeyState.screenWidth - titleImage.getRegionWidth()) >> 1;
    }

    /**
     * Waits for the dialog to close and tells whether the equipment was worn
     *
     * @return Whether the equipment is worn
     */
    public final boolean isEquipped() {
        // Blocks until signal() is called from onKeyPressed(), so the result reflects the key the
        // player actually pressed.
        await();
        return equipped;
    }

    /**
     * Draw function
     *
     * @param g Graphic display object
     */
    public final void paint(Graphics g) {
        //1. Draw a rectangle for the dialog box
        g.setColor(0xf8daa0);
        g.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);
        // borderColor is static, so it is set again before every frame is drawn. The value also
        // stays in place for other dialogs.
        BasicDialog.borderColor = 0xb3dbf5;
        BasicDialog.drawFrame(g, dialogX, dialogY, dialogWidth, dialogHeight);


        //2. Draw the title
        titleImage.drawRegion(g, titleFrame, titleX, dialogY + 12, 0);

        //3. Draw the text
        int ly = leftRowY;
        int ry = rightRowY;
        for (int i = 0; i < 10; i++) {
            // Get Display Text
            String s = lines[i];
            // Empty text is shown as 0
            if (s == null || s.equals("")) {
                s = "0";
            }
            // Draw left column
            if (i < 5) {
                //Draw the attribute icon
                attrIcons.drawRegion(g, i, dialogX + leftPad, dialogY + ly, 0);

                //Display text
                numberFont.drawText(g, s, dialogX + rightColumnX - (4 + s.length() * 7), dialogY + ly);

                // Display the next line
                ly += attrIcons.getRegionHeight() + 6;
            } else {
                attrIcons.drawRegion(g, i, dialogX + rightColumnX, dialogY + ry, 0);
                // Right-column text is right-aligned against the dialog's right edge, 7 pixels in.
                numberFont.drawText(g, s, dialogX + dialogWidth - (7 + s.length() * 7), dialogY + ry);

                ry += attrIcons.getRegionHeight() + 6;
            }
        }

        //4. Draw the two button labels
        g.setColor(0);
        if (item != null) {
            // The confirm label differs depending on whether there is an item to wear.
            g.drawString("装备", dialogX + leftPad, dialogY + dialogHeight - (4 + KeyState.lineHeight), 0);
        } else {
            g.drawString("确定", dialogX + leftPad, dialogY + dialogHeight - (4 + KeyState.lineHeight), 0);
        }
        // The cancel label is placed twice charWidth in from the right edge, minus the padding.
        g.drawString("取消", dialogX + dialogWidth - (leftPad + (KeyState.charWidth << 1)), dialogY + dialogHeight - (4 + KeyState.lineHeight), 0);
    }

    /**
     * Key event processing
     */
    public final void onKeyPressed() {
        /*
        Cancel closes the dialog without equipping.
        Confirm equips the item (if any): the item currently worn in that slot
        goes back to the backpack, then the item is placed in the slot and
        removed from the backpack (or one copy split off its stack).
         */

        if (KeyState.isKeyPressed(KeyState.keySoftRight)) {
            // The right soft key cancels. It is checked first, so it wins if a confirm key is
            // pressed in the same frame.
            equipped = false;
            signal();
            return;
        }
        // Left soft key, Fire and 5 all act as confirm.
        if (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key5)) {
            if (item != null) {
                //Execute the wearing operation
                // 1. Find the wearable equipment
                Gear wornGear = null;
                int slot = 0;

                switch (item.getCategory()) {
                    case 0:
                        wornGear = hero.getItems()[0];
                        slot = 0;
                        break;
                    case 1:
                        wornGear = hero.getItems()[1];
                        slot = 1;
                        break;
                    case 2:
                        wornGear = hero.getItems()[2];
                        slot = 2;
                        break;
                    case 3:
                        wornGear = hero.getItems()[3];
                        slot = 3;
                        break;
                }

                // 2. Put the worn equipment into the backpack
                if (wornGear != null) {
                    // The currently worn item goes back into the backpack before the slot is
                    // overwritten below; otherwise it would simply be lost.
                    player.getInventory().add(wornGear);
                }

                // Items that are equipped as they are instead of as a copy
                String[] equipAsIs = {
                        "火龙炮",
                        "宠物篮",
                        "霸海戟",
                        "鱼皮长靴",
                        "思念项链",
                        "灵魂旋涡"
                };
                boolean asIs = false;
                for (int i = 0; i < equipAsIs.length; i++) {
                    // Matching is by exact name only, so any item whose name is in this list is
                    // equipped as the same object, not as a copy.
                    if (item.getName().equals(equipAsIs[i])) {
                        asIs = true;
                        break;
                    }
                }

                String result = "";
                if (asIs) {
                    // Set up equipment
                    item.setCount(1);
                    // Remove equipment from your backpack
                    player.getInventory().removeElement(item);
                    hero.getItems()[slot] = item;
                    result = "成功装备";
                } else {
                    // Stacked items: a one-count copy is worn and the stack shrinks by one, e.g. a
                    // stack of 3 leaves 2 in the backpack. At 0 the stack is removed.
                    Gear copy = (Gear) item.createCopy();
                    copy.setCount(1);
                    item.setCount(item.getCount() - 1);
                    if (item.getCount() <= 0) {
                        player.getInventory().removeElement(item);
                    }
                    hero.getItems()[slot] = copy;
                    result = "成功装备";
                }


                // Both branches above set this text, so confirming with an item always reports
                // equipped.
                if (result.equals("成功装备")) {
                    this.equipped = true;
                } else {
                    this.equipped = false;
                }
            } else {
                //There are no wearables
                this.equipped = false;
            }
            // Wakes the thread waiting in isEquipped(). It runs for a confirm with or without an
            // item.
            signal();
        }
    }

    public final void onKeyHeld() {

    }

    public final void onKeyReleased() {

    }

    public final void release() {
        // After release() all references are gone, so the dialog cannot be painted or used again.
        attrIcons.dispose();
        attrIcons = null;
        numberFont = null;
        player = null;
        hero = null;
        lines = null;
        item = null;
        titleImage = null;
    }
}
