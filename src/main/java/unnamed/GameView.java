/*
 * Runs the game loop on its own thread over a full-screen GameCanvas. The constructor loads a
 * config file into KeyState's static fields and works out font metrics. start launches run, which
 * calls init and then repeats updateFrame until stop clears the running flag. Key callbacks arrive
 * on the system thread: they record state in KeyState and set flags, and updateFrame turns each
 * flag into one press or release dispatch on the ObjectManager, plus a held dispatch on every
 * frame. paint and updateFrame share needsRepaint, so a new repaint is requested only after the
 * previous one has been drawn.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public abstract class GameView extends GameCanvas
  implements Runnable
{
  private Graphics graphics = null;
  private volatile boolean running;
  private long frameDelay = 0L;
  private boolean keyPressedFlag = false;
  private boolean needsRepaint = true;
  private boolean keyReleasedFlag = false;
  private Display display = null;
  public MIDlet midlet = null;
  public ObjectManager sceneManager;
  private static ResourceManager sharedState = null;
  public static GameView instance;

  public static void setInstance(GameView instance) { GameView.instance = instance;
  }

  public GameView(long frameDelay, String resourcePath)
  {
    // Passing false keeps the normal key-event callbacks, so keyPressed and keyReleased below are
    // called.
    super(false);
    running = true;
    setFullScreenMode(true);
    graphics = getGraphics();

    KeyState config = new KeyState();
    if (!config.loadConfig(resourcePath)) {
      // The checked Exception leaves this constructor undeclared through sneakyThrow; the outer
      // throw is never reached, because sneakyThrow throws first.
      throw GameView.<RuntimeException>sneakyThrow(new Exception("resource file not found!"));
    }
    // fontSizeIndex picks the font size: 0 gives small, 1 gives medium, and any other value gives
    // large.
    switch (KeyState.fontSizeIndex) {
    case 0:
      KeyState.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      break;
    case 1:
      KeyState.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      break;
    default:
      KeyState.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    graphics.setFont(KeyState.font);

    // screenWidth and screenHeight act as the screen width and height for clipping.
    graphics.setClip(0, 0, KeyState.screenWidth, KeyState.screenHeight);

    this.frameDelay = frameDelay;

    sceneManager = new ObjectManager();

    KeyState.lineHeight = KeyState.font.getHeight();
    // Measures one CJK character: with a 12-pixel glyph, charWidth becomes 12 and halfCharWidth
    // becomes 6, so the copy must come before the shift.
    KeyState.halfCharWidth = KeyState.font.stringWidth("汉");
    KeyState.charWidth = KeyState.halfCharWidth;
    KeyState.halfCharWidth >>= 1;
  }

  public final void setDisplay(Display display)
  {
    this.display = display;
  }
  public final void setMidlet(MIDlet midlet) {
    this.midlet = midlet;
  }
  public final void start() {
    running = true;
    Thread thread = new Thread(this);
    thread.start();
  }
  public final void stop() {
    running = false;
  }

  public abstract void init();

  public void run() {
    // init runs on the game thread, not on the thread that called start.
    init();
    while (running) {
      updateFrame();
    }
    // After stop, the loop finishes its current frame, then scene objects are cleared and the
    // MIDlet is destroyed, so setMidlet must have been called by then.
    sceneManager.clear();
    midlet.notifyDestroyed();
  }

  public void paint(Graphics g) {
    synchronized (this) {
      try {
        // Exceptions from drawing the off-screen buffer are dropped; setting needsRepaint lets
        // updateFrame request the next repaint.
        super.paint(g);
      } catch (Exception e) {
      }
      needsRepaint = true;
    }
  }

  public void keyPressed(int keyCode) {
    synchronized (this) {
      KeyState.pressKey(keyCode);
      keyPressedFlag = true;
    }
  }

  public void keyReleased(int keyCode) {
    synchronized (this) {
      KeyState.releaseKey(keyCode);
      keyReleasedFlag = true;
    }
  }
  public final void show() {
    display.setCurrent(this);
  }
  public final void updateFrame() {
    long frameStart = System.currentTimeMillis();

    if (keyPressedFlag) {
      sceneManager.dispatchKeyPressed();
      keyPressedFlag = false;
    }
    // Unlike the two flags, this fires on every frame while a key stays down.
    if (KeyState.anyKeyPressed()) {
      sceneManager.dispatchKeyHeld();
    }

    if (keyReleasedFlag) {
      sceneManager.dispatchKeyReleased();
      keyReleasedFlag = false;
    }
    try
    {
      sceneManager.paint(graphics);
      if (needsRepaint) {
        needsRepaint = false;
        repaint();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Objects marked for removal are destroyed only after the frame's dispatch and paint have
    // finished.
    sceneManager.destroyPending();
    serviceRepaints();

    long frameEnd = System.currentTimeMillis();
    long elapsed = frameEnd - frameStart;
    try
    {
      // Sleeps for the rest of the frame budget: an 80 ms delay with 30 ms of work sleeps 50 ms,
      // and a frame that runs over still sleeps 10 ms.
      if (elapsed < frameDelay)
        Thread.sleep(frameDelay - elapsed);
      else
        Thread.sleep(10L);
    }
    catch (InterruptedException ex)
    {
    }
  }

  // throws a checked exception from a constructor that declares none
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
