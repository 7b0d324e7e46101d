/*
 * Runs a timed match in a 164 by 120 panel with two sprites that share frames. paint counts down
 * 3, 2, 1 over ten frames each, then cycles both sprites until a confirm key in state 4 lets
 * onKeyPressed give the left sprite a random frame and the right sprite the frame left had. The
 * round's message shows for 20 frames, then state 6 either restarts the countdown or signals the
 * thread blocked in isFinished. Play ends once won is set or wins reaches 3, and one marker box is
 * drawn per count in wins.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MiniGame extends Component {
	private int x;
	private int y;
	private Sprite leftSprite;
	private Sprite rightSprite;
	private NumberFont digits;
	private int wins;
	private boolean won;
	private int frame;
	private int state;
	private int pick;
	private String message;
	private Mover heroFigure;
	private Sprite fairyFigure;

	public MiniGame(Mover heroFigure, Sprite fairyFigure) {
		super("MiniGame".hashCode());
		// The offsets are half the panel size, 164/2 = 82 and 120/2 = 60, so the panel is exactly
		// centred.
		this.x = (KeyState.screenWidth >> 1) - 82;
		this.y = (KeyState.screenHeight >> 1) - 60;
		this.wins = 0;
		this.won = false;
		this.state = 1;
		this.pick = 0;
		this.message = "";
		this.leftSprite = loadSprite("/image/miniGame.sprite", "/image/miniGame.png");
		this.digits = new NumberFont(loadImage("/war/green.png"), "0123456789", 16, 18);
		// The copy starts from the same frames, so both sprites can be compared by frame index.
		this.rightSprite = this.leftSprite.copy();
		this.leftSprite.setPosition(this.x + 72, this.y + 47);
		this.rightSprite.setPosition(this.x + 72, this.y + 92);
		this.heroFigure = heroFigure;
		this.heroFigure.setSequence(1);
		this.heroFigure.setPosition(this.x + 29, this.y + 97);
		this.fairyFigure = fairyFigure;
		this.fairyFigure.setPosition(this.x + 29, this.y + 54);
	}

	public final boolean isFinished() {
		// Blocks until paint's state 6 signals; true means the match ended on a won round, false
		// that wins reached 3.
		this.await();
		return this.won;
	}

	public final void paint(Graphics g) {
		// frame counts paints; each timed state waits for a fixed count and resets it when
		// leaving.
		++this.frame;
		g.setColor(5125719);
		// Two offset rectangles behind the face give the panel a border on the top-left and a
		// shadow on the bottom-right.
		g.fillRect(this.x - 2, this.y - 2, 164, 120);
		g.setColor(1149320);
		g.fillRect(this.x + 2, this.y + 2, 164, 120);
		g.setColor(13294950);
		g.fillRect(this.x, this.y, 164, 120);
		this.heroFigure.paint(g, 0, 0);
		this.fairyFigure.paint(g, 0, 0);
		g.setColor(0);
		g.fillRect(this.x + 59, this.y + 25, 24, 24);
		g.fillRect(this.x + 59, this.y + 70, 24, 24);
		g.setColor(16121532);
		g.fillRect(this.x + 60, this.y + 26, 22, 22);
		g.fillRect(this.x + 60, this.y + 71, 22, 22);
		this.leftSprite.paint(g, 0, 0);
		this.rightSprite.paint(g, 0, 0);
		g.setColor(16515925);
		// Markers start at x+124 and step 13 px, so three markers end at x+160, inside the panel's
		// 164 px width.
		int boxX = this.x + 20 + 104;

		for (int i = 0; i < this.wins; ++i) {
			g.fillRect(boxX, this.y + 10, 10, 10);
			boxX += 13;
		}

		switch (this.state) {
			case 1:
				this.digits.drawText(g, "3", this.x + 106, this.y + 52);
				if (this.frame == 10) {
					this.frame = 0;
					this.state = 2;
				}
				break;
			case 2:
				this.digits.drawText(g, "2", this.x + 106, this.y + 52);
				if (this.frame == 10) {
					this.frame = 0;
					this.state = 3;
				}
				break;
			case 3:
				this.digits.drawText(g, "1", this.x + 106, this.y + 52);
				if (this.frame == 10) {
					this.frame = 0;
					this.state = 4;
					// The sprites start on different frames, 1 and 0, before cycling together.
					this.leftSprite.setFrame(1);
					this.rightSprite.setFrame(0);
				}
				break;
			case 4:
				this.leftSprite.nextFrame();
				this.rightSprite.nextFrame();
				break;
			case 5:
				g.setColor(16777215);
				g.drawString(this.message, this.x + 157, this.y + 113, Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(0);
				g.drawString(this.message, this.x + 158, this.y + 114, Graphics.BOTTOM | Graphics.RIGHT);
				if (this.frame == 20) {
					this.frame = 0;
					this.state = 6;
				}
				break;
			case 6: {
				if (!this.won && this.wins != 3) {
					this.state = 1;
				} else {
					this.signal();
				}
				break;
			}
		}
	}

	public final void onKeyPressed() {
		if (this.state == 4 && (KeyState.isKeyPressed(KeyState.keySoftLeft) || KeyState.isKeyPressed(KeyState.keyFire) || KeyState.isKeyPressed(KeyState.keyLeft))) {
			this.pick = RandomUtil.randomInt(0, 3);
			// previous is the frame left showed when the key came; a worked case: previous 2 and
			// pick 0 give -2, the branch that adds to wins; previous 0 and pick 2 give 2, which
			// sets won; equal frames give 0, the third message.
			int previous = this.leftSprite.getFrame();
			this.leftSprite.setFrame(this.pick);
			this.rightSprite.setFrame(previous);
			// Frames form a cycle of three: the difference decides loss, win or draw
			if (this.pick - previous != 1 && this.pick - previous != -2) {
				if (this.pick - previous == 2 || this.pick - previous == -1) {
					this.message = "恭喜赢了";
					this.won = true;
				} else {
					this.message = "打平手喽";
				}
			} else {
				this.message = "可惜输了";
				++this.wins;
			}

			// State 5 with frame 0 starts the 20-frame message display.
			this.state = 5;
			this.frame = 0;
			this.pick = 0;
		}
	}

	public final void onKeyHeld() {
	}

	public final void onKeyReleased() {
	}

	public final void release() {
		this.leftSprite = null;
		this.rightSprite = null;
		this.digits = null;
		this.message = null;
		this.heroFigure = null;
		this.fairyFigure = null;
	}
}
