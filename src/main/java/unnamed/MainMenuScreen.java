/*
 * Main menu screen: draws a background chosen by screen size, a selector sprite showing one of
 * seven choices and an animated arrow, and reports the chosen index when confirmed. Key presses
 * move the choice with wraparound and switch the selector's sequence to match. release drops the
 * images and sprites, so the screen must not be painted after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Component
{
  public static final int screenId = "MainInterface".hashCode();
  private Image background = null;
  private int selectedIndex = 0;
  private Sprite selector;
  private Sprite arrow;
  private int selectorX = 0; private int selectorY = 0;
  private int arrowX = 0; private int arrowY = 0;

  public static MidiPlayer music;
  public static int musicStarted = 0;
  public static boolean musicEnabled;

  public MainMenuScreen()
  {
    super(screenId);
    // For a 240x320 screen the path is /240-320/begin_240X320.png.
    background = loadImage("/" + KeyState.screenWidth + "-" + KeyState.screenHeight + "/begin_" + KeyState.screenWidth + "X" + KeyState.screenHeight + ".png");
    selector = loadSprite("/image/choiceItem.sprite", "/image/choiceItem.png");
    arrow = loadSprite("/image/mainArrow.sprite", "/image/mainArrow.png");
    // Any track already playing is paused; with music on, the start track is loaded and resumed.
    if (music != null) {
      music.pause();
    }
    if (musicEnabled) {
      music = null;
      music = GameData.loadMusic("start".hashCode(), "start.mid");
      music.resume();
      musicStarted = 1;
    }
    // Centers the selector 47 px above the bottom edge: with halfScreenWidth 120 and a 100-px
    // region, x is 70. The arrow sits 15 px below the selector's top.
    selectorX = (KeyState.halfScreenWidth - (selector.sheet.getRegionWidth() >> 1));
    selectorY = (KeyState.screenHeight - 47);
    arrowX = KeyState.halfScreenWidth;
    arrowY = (selectorY + 15);
  }

  public final void paint(Graphics g) {
    g.drawImage(background, 0, 0, 0);

    selector.setPosition(selectorX, selectorY);
    selector.paint(g, 0, 0);

    arrow.setPosition(arrowX, arrowY);
    arrow.paint(g, 0, 0);
    // Only the arrow advances on each paint; the selector changes only through setSequence.
    arrow.nextFrame();
  }

  public final void onKeyPressed()
  {
    if ((KeyState.isKeyPressed(KeyState.keyRight)) || (KeyState.isKeyPressed(KeyState.key6)))
    {
      selectedIndex += 1;
      // Moving right from 6 wraps to 0, and moving left from 0 wraps to 6.
      if (selectedIndex >= 7) selectedIndex = 0;
      selector.setSequence(selectedIndex);
    }
    if ((KeyState.isKeyPressed(KeyState.keyLeft)) || (KeyState.isKeyPressed(KeyState.key4)))
    {
      selectedIndex -= 1;
      if (selectedIndex < 0) selectedIndex = 6;
      selector.setSequence(selectedIndex);
    }

    if ((KeyState.isKeyPressed(KeyState.keySoftLeft)) || (KeyState.isKeyPressed(KeyState.keyFire)) || (KeyState.isKeyPressed(KeyState.key5)))
    {
      sendEvent(selectedIndex, this);
      signal();
    }
  }
  public final void onKeyHeld() {
  }

  public final void onKeyReleased() {
  }

  public final void release() {
    background = null;
    selector.dispose();
    selector = null;
    arrow.dispose();
    arrow = null;
  }
}
