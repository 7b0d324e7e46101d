/*
 * Lets the player pick one of a list of battlers: a pointer image is drawn beside the battler at
 * the current index, up and down keys move that index with wraparound, and confirm or cancel keys
 * wake the thread blocked in getSelectedIndex. The constructor chooses the pointer image and its
 * horizontal offset from the first battler's side, and paint reads them on every frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <b>选择框</b>
 */
public final class SelectMenu extends Component
{
  /** id标签. */
  public static final int ID = "selectMenu".hashCode();
  private int selectedIndex;
  private Image leftSelectImage;
  private Image rightSelectImage;
  private Image currentImage;
  /**
   * Horizontal shift of the pointer from the selected battler's posX: +24 for side 0, -24 for any
   * other side.
   */
  private int imageOffsetX;
  private Battler[] items;
  /**
   * Stays true unless the right soft key cancels; getSelectedIndex reads it after waking.
   */
  private boolean active;

  /**
   * 等待选择结束，取消时返回 -1.
   */
  public final int getSelectedIndex()
  {
    // Blocks until onKeyPressed calls signal; a cancel leaves active false, which turns the result
    // into -1.
    await();

    if(!active)
    	selectedIndex=-1;
    return selectedIndex;
  }

  public SelectMenu(Battler[] items, Battler target)
  {
    super(ID);
    selectedIndex = 0;
    active= true;

    //load res
    leftSelectImage = GameData.resources.getImage("selectMenu_lSelect");
    rightSelectImage = GameData.resources.getImage("selectMenu_rSelect");

    this.items = items;

    // Only items[0] decides the side, so items must hold at least one battler, and one image and
    // offset serve every item.
    if (this.items[0].side == 0)
    {
      this.currentImage = leftSelectImage;
      this.imageOffsetX = 24;

    }
    else
    {
      this.currentImage = rightSelectImage;
      this.imageOffsetX = -24;

    }
  }

  /**
   *绘制选择框，接口.
   */
  public final void paint(Graphics g)
  {
    // The pointer sits 18 pixels above the battler; a side-0 battler at (100, 80) gets it at (124,
    // 62).
    g.drawImage(this.currentImage,
                (this.items[ this.selectedIndex].posX + this.imageOffsetX),
                (this.items[ this.selectedIndex].posY - 18), 0);
  }

  /**
   *当按下选择键时,调整控件属性,接口.
   */
  public final void onKeyPressed()
  {
    if (KeyState.isKeyPressed(KeyState.keyUp) ||
        KeyState.isKeyPressed(KeyState.key2))
    {
    	// Wraps from first to last: with 3 items, index 0 becomes 2.
    	this.selectedIndex = ( (this.selectedIndex - 1) < 0) ?
        this.items.length - 1 : this.selectedIndex - 1;
    }
    else if (KeyState.isKeyPressed(KeyState.keyDown) ||
             KeyState.isKeyPressed(KeyState.key8))
    {
    	// Wraps from last to first: with 3 items, index 2 becomes 0.
    	this.selectedIndex = ( (this.selectedIndex + 1) > (this.items.length - 1)) ?
        0 : this.selectedIndex + 1;

    }
    else if (KeyState.isKeyPressed(KeyState.keySoftLeft) ||
              KeyState.isKeyPressed(KeyState.key5) ||
              KeyState.isKeyPressed(KeyState.keyFire))
    {
    	// Left soft key, 5 and fire all confirm the current choice; right soft key cancels.
    	signal();
    }
    else if (KeyState.isKeyPressed(KeyState.keySoftRight) )
    {
    	// Cleared before signal so the woken caller sees the cancel and returns -1.
    	active = false;
    	signal();
    }
    
  }

  /**
   *执行与当前界面无关的操作，可为空,接口.
   */
  public final void onKeyHeld()
  {
  }

  /**
   *处理变化数据,可为空,接口.
   */
  public final void onKeyReleased()
  {
  }

  /**
   *释放内存,接口.
   */
  public final void release()
  {
  }
}
