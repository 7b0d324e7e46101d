/*
 * Quest log panel of 176x208 pixels centred on the screen. Left and right keys cycle through the
 * quest slots and rebuild the title and wrapped lines. Up and down scroll one line at a time, and
 * confirm or soft keys signal the waiting caller. paint works out the visible range each frame and
 * animates the title brackets and scroll arrows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TaskPage extends Component{
    private String[] taskNames;
    private int currentIndex = 0;
    private ImageSet scrollArrows;
    private String title = "";
    private Vector lines = null;
    /**
     * With a line height of 17 this gives 110 / 22 = 5 lines per page.
     */
    private int linesPerPage = 110 / (KeyState.lineHeight + 5);
    private int scrollOffset = 0;

    /**
     * arrowPhase bounces between 0 and 6, and arrowDirection, which is always 1 or -1, is also
     * used as a one-pixel jitter offset.
     */
    private byte arrowPhase = 0;
    private int arrowDirection = 1;
    private ImageSet confirmButton;
    private GameState gameState;
    private int originX,originY;
    private int visibleEnd = 0;

    public TaskPage(GameState gameState){
        super("TaskPage".hashCode());
        // On a 240x320 screen the panel origin is (32, 56).
        originX = (KeyState.screenWidth-176)/2;
        originY = (KeyState.screenHeight-208)/2;
        Image arrow1 = ResourceManager.loadImage("/image","arrow_1.png");
        scrollArrows = new ImageSet();
        scrollArrows.addGrid(arrow1,arrow1.getWidth()>>2,arrow1.getHeight());
        Image okAndCancel = ResourceManager.loadImage("/image","okAndCancel.png");
        confirmButton = new ImageSet();
        confirmButton.addGrid(okAndCancel,okAndCancel.getWidth(),okAndCancel.getHeight()>>1);
        this.gameState = gameState;
        // One empty name per quest slot, so a slot with no quest shows an empty title.
        taskNames = new String[gameState.getQuests().size()];
        for(int i=0;i<taskNames.length;i++) taskNames[i] = "";
        title = "主线剧情";
        if(gameState.getQuests() != null) {
            // The first page is built from slot 0's label and note.
            buildSummaryLines();
        }

    }

    /**
     * visibleEnd is recomputed each frame as the smaller page, or all lines when they fit, and it
     * bounds the line loop below.
     */
    public final void paint(Graphics g){
        BoxPainter.drawPanel(g, originX, originY,
                176, 208, 5, 5, 0x9A7CBD, 0, 0x7AC9);

//        detail
        if(lines.size()<linesPerPage) visibleEnd = lines.size();
        else visibleEnd = scrollOffset+linesPerPage;
//        header
        g.setColor(0);
        g.fillRoundRect(originX+36, originY+20, 106,31, 10, 5);
        g.setColor(0x30B0D0);
        g.fillRoundRect(originX+36, originY+24,106,23, 10, 5);

        BasicDialog.borderColor = 0xB3DBF5;
        BasicDialog.drawFrame(g, originX+12, originY+62,
                176-23, 116);


        int stringW = KeyState.font.stringWidth(title);
        stringW = (KeyState.screenWidth-stringW)/2;
        // outer border shadow (black)
        g.setColor(0);
        // Four black copies shifted one pixel in each direction form an outline around the yellow
        // title.
        g.drawString(title, stringW+1, originY+28, 0);
        g.drawString(title, stringW-1, originY+28, 0);
        g.drawString(title, stringW, originY+28+1, 0);
        g.drawString(title, stringW, originY+28-1, 0);
        // inner text (yellow)
        g.setColor(0xFCED01);
        g.drawString(title, stringW,  originY+28, 0);

        g.setColor(0);
        // The brackets move in and out by one pixel as arrowDirection flips.
        g.drawString("＜", originX+35-arrowDirection, originY+28, 0);
        g.drawString("＞", originX+132+arrowDirection, originY+28, 0);


        int y = originY+68, h = (KeyState.lineHeight+5);

        // Draws rows scrollOffset up to visibleEnd minus 1, each h pixels below the previous one.
        for(int i=scrollOffset;i<visibleEnd;i++,y+=h) {
            g.setColor(0);
            String line = (String) lines.elementAt(i);
            g.drawString(line, originX + 16, y, 0);
        }
        // The grid splits the image into two halves, and region 1 is the lower one.
        confirmButton.drawRegion(g, 1, originX+136, originY+190, 0);


        // The phase is updated after drawing, so the arrow jitter follows the previous frame's
        // direction.
        arrowPhase+=arrowDirection;
        if(arrowPhase>=6) arrowDirection = -1;
        if(arrowPhase<=0) arrowDirection = 1;

        // The up arrow appears only when scrolled down; the down arrow appears only when lines
        // remain below the page.
        if(scrollOffset>0)
        scrollArrows.drawRegion(g, 0,
                (KeyState.screenWidth-scrollArrows.getRegionWidth())/2,
                originY+48-arrowDirection, 0);
        if( (lines!=null)&&
                (scrollOffset+linesPerPage<lines.size()))
            scrollArrows.drawRegion(g, 1,
                    (KeyState.screenWidth-scrollArrows.getRegionWidth())/2,
                    originY+185+arrowDirection, 0);
    }
    public final void onKeyPressed(){


        if(KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keySoftLeft)|| KeyState.isKeyPressed(KeyState.keySoftRight) || KeyState.isKeyPressed(KeyState.key5)){
            signal();
        }
        if(KeyState.isKeyPressed(KeyState.keyDown)||KeyState.isKeyPressed(KeyState.key8)){

            // Scrolls only while a full page still fits: with 8 lines and 5 per page, the offset
            // stops at 3.
            scrollOffset = scrollOffset+1+linesPerPage>lines.size()?scrollOffset:scrollOffset+1;
        }
        if(KeyState.isKeyPressed(KeyState.keyUp)||KeyState.isKeyPressed(KeyState.key2)){
                // Clamps at 0; an offset of 1 also drops straight to 0.
                scrollOffset = scrollOffset - 1 <= 0 ? 0 : scrollOffset - 1;
        }
        if(KeyState.isKeyPressed(KeyState.keyLeft)||KeyState.isKeyPressed(KeyState.key4)){
            // With a single slot there is nothing to cycle to.
            if(taskNames.length == 1) return;
            scrollOffset = 0;
            currentIndex = currentIndex - 1 < 0 ? taskNames.length-1 : currentIndex-1;
            String t ="";
            lines=null;
            // A null quest slot shows its taskNames entry, an empty title, and a single "no task"
            // line.
            if(gameState.getQuests().getAt(currentIndex) == null){
                title = taskNames[currentIndex];
                lines = new Vector();
                t= "暂无任务";
                lines.addElement(t);
            }else {
                title = gameState.getQuests().getAt(currentIndex).key;
                // Slots 0, 2 and 3 show label and note joined by a period, while other slots list
                // the quest's children followed by the note.
                if(currentIndex != 0 && currentIndex != 2 && currentIndex !=3) buildDetailLines();
                else  {
                    t = gameState.getQuests().getAt(currentIndex).label
                            + "." + gameState.getQuests().getAt(currentIndex).note;
                    // Wrap width is 176 - 25 - 16 = 135 pixels.
                    lines = StringUtil.wrapText(t, 176 - 25 - 16);
                }
                // A completed quest replaces whatever text was built with a single completion
                // message.
                if(gameState.getQuests().getAt(currentIndex).isComplete()){
                  t = "任务已经完成";
                  lines = StringUtil.wrapText(t, 176 - 25 - 16);
                }
            }
        }
        if(KeyState.isKeyPressed(KeyState.keyRight)||KeyState.isKeyPressed(KeyState.key6)){
            if(taskNames.length == 1) return;
            scrollOffset = 0;
            currentIndex = currentIndex + 1>= taskNames.length ? 0 : currentIndex+1;
            String t="";
            lines=null;
            if(gameState.getQuests().getAt(currentIndex) == null){
                title = taskNames[currentIndex];
                lines = new Vector();
                t= "暂无任务";
                lines.addElement(t);
                return;
            }
            else {
                title = gameState.getQuests().getAt(currentIndex).key;
                if(currentIndex != 0 && currentIndex != 2 && currentIndex !=3) buildDetailLines();
                else  buildSummaryLines();
                if(gameState.getQuests().getAt(currentIndex).isComplete()){
                    t= "任务已经完成";
                    lines = StringUtil.wrapText(t, 176 - 25 - 16);
                }
            }
        }
    }
  public final void onKeyReleased(){ }
  public final void release(){}
    public final void onKeyHeld(){
    }

    private void buildSummaryLines(){
        Vector strings = new Vector();
        strings.addElement(gameState.getQuests().getAt(currentIndex).label);
        strings.addElement(gameState.getQuests().getAt(currentIndex).note);
        lines = StringUtil.wrapAll(strings, 176 - 25 - 16);
    }

    private void buildDetailLines() {
        String t;
        // The note is appended to the vector returned by getChildren, and after wrapping that same
        // vector is emptied.
        Vector strings = gameState.getQuests().getAt(currentIndex).getChildren();
        t = gameState.getQuests().getAt(currentIndex).note;
        strings.addElement(t);
        lines = StringUtil.wrapAll(strings, 176 - 25 - 16);
        strings.removeAllElements();
    }
}
