/*
 * Shows a seven-row menu drawn from one image anchored to the bottom of the screen, with a red
 * rectangle cursor that moves in 19-pixel steps. getSelectedIndex blocks in await until
 * onKeyPressed signals on a confirm or back key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuPanel extends Component{
    public static final int mainMenuId="MainMenu".hashCode();

    private Image image;

    private int selectedIndex, cursorY, baseY, rowCount, cursorWidth,
            cursorHeight, rowHeight, cursorX, offset, imageY;

    public MainMenuPanel(int x, int y, int w, int h,
                         int cursorWidth, int cursorHeight,
                         String imgPath, String imgName){
        super(mainMenuId);
        image = ResourceManager.loadImage(imgPath, imgName);
        // The first cursor row sits 7 pixels below the top of the image.
        baseY = KeyState.screenHeight - image.getHeight()+7;

        selectedIndex = 0;
        rowCount = 7;
        cursorY = baseY;
        this.cursorWidth = 50;
        this.cursorHeight = 17;
        rowHeight = 19;
        cursorX = 6;
        offset = 0;
        imageY = KeyState.screenHeight - image.getHeight();

    }

    public final int getSelectedIndex(){
        await();
        return selectedIndex;
    }

    public final void paint(Graphics g){
        g.drawImage(image, 0, imageY, 0);
        g.setColor(0xff0000);
        g.drawRect(cursorX,cursorY,cursorWidth,cursorHeight);
    }

    public final void onKeyPressed(){

        if(KeyState.isKeyPressed(KeyState.keyDown)||
           KeyState.isKeyPressed(KeyState.key8)){
            // Index and cursor wrap together: index 6 goes to 0, and a cursor at the last row
            // (baseY plus 19 times 6, which is baseY plus 114) goes back to baseY.
            selectedIndex = selectedIndex + 1 >= rowCount ? 0 : selectedIndex+1;
            cursorY = cursorY+rowHeight>baseY+rowHeight*(rowCount-1)?baseY:cursorY+rowHeight;
        }
        else if(KeyState.isKeyPressed(KeyState.keyUp)||
             KeyState.isKeyPressed(KeyState.key2)){
                selectedIndex = selectedIndex - 1 < 0 ? rowCount-1 : selectedIndex-1;
                // Moving up from baseY wraps to the last row at baseY plus 114, matching the index
                // wrap to rowCount minus 1.
                cursorY = cursorY-rowHeight<baseY?baseY+rowHeight*(rowCount-1):cursorY-rowHeight;
        }
        else {
            // Confirm keys wake the waiting caller, which then reads the current row.
            if(KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.key5)){
                signal();
            }
            if(KeyState.isKeyPressed(KeyState.keySoftRight)){
                // A right soft key press reports -1 to the waiting getSelectedIndex caller instead
                // of a row.
                selectedIndex = -1;
                signal();
            }
        }

    }


    public final void onKeyHeld(){
    }

    public final void onKeyReleased(){

    }
    public final void release(){
        image = null;
    }

}
