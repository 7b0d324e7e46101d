/*
 * Plays a scripted battle sequence frame by frame from paint, with the public state field as the
 * only control. State -1 loops an idle sprite at three spots near the target and calls signal
 * after every third loop, but it never leaves -1 by itself; the state must be set to 0 from
 * outside. The states then advance on their own: the target's action, the effect on battlers[2], a
 * rising damage number, a pause, and a death animation that ends in signal. When dodges is set,
 * state 1 branches to 5 and 6 instead. All states share frameCounter, which is reset at each state
 * change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scripted battle animation driven by state in paint. It runs -1 (idle effect, waits for signal),
 * then 0 for the target's action, 1 for the effect on battlers[2], 2 for the rising damage number,
 * 3 as a 20-frame pause, and 4 for the death animation before signaling. When dodges is set,
 * state 1 branches to 5 and 6 instead, moving battlers[2] to battlers[1]'s position. The battlers
 * array needs at least four entries.
 */
public final class DeathEffect extends Component
{
	/**
	 * frameCounter counts idle loops in state -1, effect loops in state 1 and pixels or frames in
	 * states 2 to 4; every transition sets it back to 0.
	 */
	private Sprite effectSprite;	private int frameCounter = 0;
	private Battler[] participants;	public int state = -1;
	public boolean dodges = false;
	private Sprite deathSprite;
	private Battler target;
	private Sprite targetSprite;
  private int targetX;
  private int targetY;
  private Sprite idleSprite = null;
  /**
   * The damage number is captured here, before state 2 zeroes battlers[2]'s hp, so it shows the hp
   * that unit had when the effect was built.
   */
  private int damageValue;

	public DeathEffect(Battler[] battlers, Battler targetBattler) {
    super("HitHaiGui".hashCode());

    this.idleSprite = loadSprite("/skills/bieDong.sprite", "/skills/bieDong.png");

		this.effectSprite = loadSprite("/skills/mry_3.sprite", "/skills/mry_3.png");
		this.effectSprite.setPosition(battlers[2].posX, battlers[2].posY);
		this.participants = battlers;
		this.deathSprite = GameData.resources.getAnimation("locationInfo_death");
		this.target = targetBattler;
		this.targetSprite  = this.target . unit.getSprite();
		this.targetSprite.setSequence(0);
    this.targetX = targetBattler.posX;
    this.targetY = targetBattler.posY;
    this.idleSprite.setFrame(0);
    // The idle sprite starts at frame 0, so the loop counter in state -1 first moves on the frame
    // after a full loop.
    this.damageValue = battlers[2].unit.getHp();
	}

	public final void paint(Graphics g) {
		switch (this.state) {
    case -1:
      // A battlers[2] that is already at 0 hp is restored to full, so state 1 still draws it and
      // state 2 has a live unit to zero.
      if(this.participants[2].unit.getHp() == 0)
        this.participants[2].unit.setHp(this.participants[2].unit.getMaxHp());
      this.idleSprite.nextFrame();
      // The idle animation is drawn three times: at the target, 25 px to its left and 30 px above
      // it.
      this.idleSprite.paint(g, this.targetX, this.targetY);
      this.idleSprite.paint(g, this.targetX-25, this.targetY);
      this.idleSprite.paint(g, this.targetX, this.targetY-30);
      // Frame 0 after nextFrame marks one full loop of the animation. After three loops the
      // counter resets and signal is called, and this repeats every three loops.
      if(this.idleSprite.getFrame() == 0){
        this.frameCounter += 1;
        if(this.frameCounter == 3){
          this.frameCounter = 0;
          this.signal();
        }
      }
      break;
		case 0:
			// The target plays sequence 2 until it wraps to frame 0. It is then set back to
			// sequence 0 and the effect on battlers[2] begins.
			this.target.unit.getSprite().setSequence(2);
			this.target.unit.getSprite().nextFrame();
			this.target.unit.getSprite().paint(g, 0, 0);
			if (this.target.unit.getSprite().getFrame() == 0) {
				this.state = 1;
				this.target.unit.getSprite().setSequence(0);
			}
			break;
		case 1:
			// A dodge skips the hit entirely and moves to states 5 and 6.
			if (this.dodges) {
				this.frameCounter = 0;
				this.state = 5;
				break;
			}
			int i = this.participants[0].unit.getHp();
			if(this.participants[2].unit.getHp() != 0){
	      this.participants[2].unit.getSprite().setSequence(3);
	      this.participants[2].unit.getSprite().nextFrame();
	      this.participants[2].unit.getSprite().paint(g, 0, 0);
			}
			i = this.participants[3].unit.getHp();

			this.effectSprite.paint(g, 0, 0);
			this.effectSprite.nextFrame();

			// frameCounter is 0 on entry, so the first wrap of the effect sprite brings it to 1
			// and moves on at once; the effect plays exactly one loop.
			if (this.effectSprite.getFrame() == 0) {
				this.frameCounter += 1;
				if (this.frameCounter >= 1) {
					this.state = 2;
					this.frameCounter = 0;
				}
			}
			break;
    case 2:
      this.participants[0].unit.getSprite().setSequence(0);
      this.participants[2].unit.getSprite().setSequence(0);
      this.participants[3].unit.getSprite().setSequence(0);
		  // The hp is set to 0 on every frame of this state, after its value was stored in
		  // damageValue.
		  this.participants[2].unit.setHp(0);
		  // The number rises 4 px per frame from battlers[2]'s position. Starting from 0, it
		  // reaches 52 on the 13th frame, and then the state moves to 3.
		  this.frameCounter += 4;
		  Skill.redDigits.drawText(g, new StringBuffer().append(this.damageValue).append("").toString(), this.participants[2].posX - 10, this.participants[2].posY - this.frameCounter);
		  if (this.frameCounter >= 50) {
		    this.frameCounter = 0;
		    this.state = 3;
		  }
		  break;		
		case 3:
			// A plain 20-frame pause with nothing drawn.
			this.frameCounter += 1;
			if (this.frameCounter >= 20) {
				this.frameCounter = 0;
				this.state = 4;
			}
			break;
		case 4:
			this.participants[0].unit.getSprite().setSequence(0);
			this.participants[2].unit.getSprite().setSequence(3);
			this.participants[3].unit.getSprite().setSequence(0);
			// At 2 per frame the counter reaches 50 on the 25th frame of this state, and from then
			// on signal is called.
			this.frameCounter += 2;

			this.deathSprite.paint(g, this.participants[2].posX, this.participants[2].posY);
			this.deathSprite.nextFrame();

			if (this.frameCounter >= 50)
				this.signal();
			break;		
		case 5:
			// Dodging moves battlers[2] onto battlers[1]'s position in a single frame, with
			// nothing drawn, before the effect plays.
			this.participants[2].posX = this.participants[1].posX;
			this.participants[2].posY = this.participants[1].posY;
			this.state = 6;
			break;
		case 6:
			this.effectSprite.paint(g, 0, 0);
			this.effectSprite.nextFrame();
			// State 6 ends after one loop of the effect sprite.
			if (this.effectSprite.getFrame() == 0)
				this.signal();
			break;
		}
	}

	public final void onKeyPressed() {
	}

	public final void onKeyHeld()
	{
	}

	public final void onKeyReleased()
	{
	}

	public final void release()
	{
		// Drops the sprite and battler references held since construction.
		this.effectSprite = null;
		this.participants = null;
		this.target = null;
		this.idleSprite = null;
	}
}
