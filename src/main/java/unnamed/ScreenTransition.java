/*
 * Full-screen stripe wipe shown by the static methods, which add an instance to the manager, call
 * its await, then remove it. In closing mode black stripes every 20 pixels grow on each paint
 * until they cover the screen; in opening mode they shrink away. paint calls signal when a wipe
 * ends. With text, the closed screen first shows the wrapped lines for three seconds and then
 * wipes open.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenTransition extends Component {
  /**
   * Every instance is built with this one id, so removeById after await removes the transition
   * just shown.
   */
  private static int showWindowId;
  private int stripeWidth, stripeDelay, direction;
  private boolean opening, hasText;
  private long textStartTime;
  private Vector textLines;
  private int textX, textY;

  public static void show(final ObjectManager manager,
      final int direction,
      final boolean opening) {
    final ScreenTransition transition = new ScreenTransition(direction, opening);
    manager.add(transition);
    transition.await();
    manager.removeById(ScreenTransition.showWindowId);
  }

  public static void showText(final ObjectManager manager,
      final int direction,
      final String text) {
    final ScreenTransition transition = new ScreenTransition(direction, false);
    manager.add(transition);
    transition.textLines = StringUtil.wrapText(text,
        KeyState.screenWidth - KeyState.font.stringWidth("两字"));
    transition.hasText = true;
    transition.await();
    manager.removeById(ScreenTransition.showWindowId);
  }

  private ScreenTransition(final int direction, final boolean opening) {
    super(ScreenTransition.showWindowId);
    this.stripeWidth = 0;
    this.stripeDelay = 0; // 延时刷新
    this.direction = 0;
    this.opening = false;
    this.hasText = false;
    this.textX = KeyState.screenWidth >> 1;
    this.textY = KeyState.screenHeight >> 1;
    this.opening = opening;
    this.direction = direction;
    // Opening starts from full 20-pixel stripes so they can shrink; closing starts from none.
    if (!opening) {
      this.stripeWidth = 0;
    } else {
      this.stripeWidth = 20;
    }
  }

  public final void onKeyPressed() {
  }

  public final void onKeyReleased() {
  }

  public final void onKeyHeld() {
  }

  /**
   * Draws the stripes at the current width and narrows them by one; it returns true, drawing
   * nothing, once the width is 0, so a wipe from 20 takes 20 drawn frames and then a true.
   */
  private boolean drawStripes(final Graphics g, final int dir) {
    if (this.stripeWidth <= 0) {
      return true;
    }
    g.setColor(0);
    if (dir == 0) {
      // Rows run past the screen edge by one spacing so the last partial band is covered too.
      for (int j = 0; j < KeyState.screenHeight + 20; j += 20) {
        g.fillRect(0, j, KeyState.screenWidth, this.stripeWidth);
      }
    } else {
      for (int j = 0; j < KeyState.screenWidth + 20; j += 20) {
        g.fillRect(j, 0, this.stripeWidth, KeyState.screenHeight);
      }
    }
    if (this.stripeDelay < 0) {
      this.stripeDelay++;
    } else {
      this.stripeWidth--;
      this.stripeDelay = 0;
    }
    return false;
  }

  public final void paint(final Graphics g) {
    if (!this.opening) {
      final int dir = this.direction;
      boolean complete;
      // Completion means the width has passed 20, one more than the spacing; at exactly 20 the
      // bands already touch.
      if ((complete = this.stripeWidth > 20)) {
      } else {
        g.setColor(0);
        if (dir == 0) {
          for (int j = 0; j < KeyState.screenHeight + 20; j += 20) {
            g.fillRect(0, j, KeyState.screenWidth, this.stripeWidth);
          }
        } else {
          for (int j = 0; j < KeyState.screenWidth + 20; j += 20) {
            g.fillRect(j, 0, this.stripeWidth, KeyState.screenHeight);
          }
        }
        if (this.stripeDelay < 0) {
          this.stripeDelay++;
        } else {
          this.stripeWidth++;
          this.stripeDelay = 0;
        }

      }
      if (complete) {
        if (this.hasText) { // 准备开始显示文本
          // Switching to the opening phase resets the stripes to full so they can shrink back open
          // after the text.
          this.stripeWidth = 20;
          this.stripeDelay = 0;
          this.opening = true;
          this.drawStripes(g, this.direction);
          if (this.textLines != null) {
            this.textStartTime = System.currentTimeMillis();
          }
        } else {
          this.signal();
        }
      }
    } else {
      if (this.textLines != null) // 文本显示模式
      {
        g.setColor(0);
        g.fillRect(0, 0, KeyState.screenWidth, KeyState.screenHeight);
        g.setColor(0xFFFFFF);
        for (int j = 0; j < this.textLines.size(); j++) {
          // Lines start at the screen centre and step down by lineHeight plus 2, each centred
          // horizontally.
          g.drawString((String) this.textLines.elementAt(j),
              this.textX,
              this.textY + (KeyState.lineHeight + 2) * j,
              Graphics.TOP | Graphics.HCENTER);
        }
        // 超过三秒后清除文本
        if (System.currentTimeMillis() - this.textStartTime >= 3000) {
          this.textLines = null;
        }
      } else {
        // 显示特效
        if (this.drawStripes(g, this.direction)) {
          this.signal();
        }
      }
    }
  }

  public final void release() {
    if (this.textLines != null) {
      this.textLines = null;
    }
  }
  static {
    ScreenTransition.showWindowId = "showWindow".hashCode();
  }
}
