/*
 * Shows five command icons from one sprite, an animated cursor over the selected one and a text
 * label for it, and lets the player move the selection with wrap-around. A confirm key ends the
 * wait in getSelected; on the last entry it may first open a bag-mode item list inside a TitleMenu
 * and wait for that to finish.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WarMenuPage extends Component {

    public final static int menuId = "warMenu".hashCode();

    private Sprite menu;

    private int selectedIndex = 0;
    /**
     * Subtraction binds before the shift, so a 240 pixel screen gives menuX 60 and icons 26 pixels
     * apart at 60, 86, 112, 138 and 164.
     */
    private int menuX = (KeyState.screenWidth - 120 >> 1);

    private GameState game;

    /**
     * The icons and the cursor share one sprite, so the cursor's frame is saved here and restored
     * before each advance.
     */
    private int lastCursor = 0;

    public WarMenuPage(Sprite menu, Battler menuOwner, GameState game) {
        super(menuId);

        this.menu = menu;
        this.game = game;
    }

    public int getSelected() {
        // Blocks until onKeyPressed calls signal after a confirm key.
        await();

        return selectedIndex;
    }

    public void paint(Graphics g) {
        int i;
        for (i = 0; i < 5; i++) {
            menu.setSequence(i);

            menu.setPosition(menuX + (i * 26), (KeyState.screenHeight / 5) << 1);
            menu.paint(g, 0, 0);
        }

        // After the loop i is 5, so the cursor uses sequence 5, drawn 2 pixels up and left of the
        // selected icon.
        menu.setSequence(i);
        menu.setPosition(menuX + (selectedIndex * 26) - 2,
                ((KeyState.screenHeight / 5) << 1) - 2);
        menu.setFrame(lastCursor);
        menu.nextFrame();
        lastCursor = menu.getFrame();
        menu.paint(g, 0, 0);

        g.setColor(0xffffff);

        switch (selectedIndex) {
            case 0: {
                // Anchor 0 is treated as top-left, so the label starts at the horizontal centre of
                // the screen.
                g.drawString("攻击", KeyState.screenWidth >> 1,
                        menu.y - KeyState.lineHeight - 3, 0);
                break;
            }

            case 1: {
                g.drawString("技能", KeyState.screenWidth >> 1,
                        menu.y - KeyState.lineHeight - 3, 0);
                break;
            }

            case 2: {
                g.drawString("药品", KeyState.screenWidth >> 1,
                        menu.y - KeyState.lineHeight - 3, 0);
                break;
            }

            case 3: {
                g.drawString("逃跑", KeyState.screenWidth >> 1,
                        menu.y - KeyState.lineHeight - 3, 0);
                break;
            }

            case 4: {
                g.drawString("商城", KeyState.screenWidth >> 1,
                        menu.y - KeyState.lineHeight - 3, 0);
                break;
            }
        }
    }

    public void onKeyPressed() {
        // Left or 4 moves left with wrap-around, right or 6 moves right with wrap-around. The
        // index always stays in 0..4.
        if (KeyState.isKeyPressed(KeyState.keyLeft)
                || KeyState.isKeyPressed(KeyState.key4)) {
            if (selectedIndex > 0)
                selectedIndex--;
            else
                selectedIndex = 4;
        }

        if (KeyState.isKeyPressed(KeyState.keyRight)
                || KeyState.isKeyPressed(KeyState.key6)) {
            if (selectedIndex < 4)
                selectedIndex++;
            else
                selectedIndex = 0;
        }

        if (KeyState.isKeyPressed(KeyState.keySoftLeft)
                || KeyState.isKeyPressed(KeyState.keyFire)
                || KeyState.isKeyPressed(KeyState.key5)) {

            if (selectedIndex == 4) {
                QuestProgress quest = (QuestProgress) game.getQuests().getByKey("主线剧情");

                // At quest value 5 the item list is skipped and entry 4 is returned as chosen.
                if (quest.getValue() == 5) {
                    selectedIndex = 4;
                    signal();
                    return;
                }

                this.setEnabled(false);

                TitleMenu rootMenu = new TitleMenu(true);
                controller.add(rootMenu);
                rootMenu.addPage(new ShopDrugsPage(rootMenu, game, true));
                // Blocks until the TitleMenu signals; the menu is then removed, and getSelected
                // returns -1.
                rootMenu.await();

                controller.removeById(rootMenu.id);
                selectedIndex = -1;
            }
            signal();
        }
    }

    public void onKeyHeld() {
    }

    public void onKeyReleased() {
    }

    public void release() {
    }
}
