/*
 * Decides which battler acts next. Every battler whose status is not 2 gets the same threshold: 40
 * times the highest stamina among them. Each syncVisible tick adds a living battler's stamina to
 * its counter, and the first to reach the threshold is stored and signalled. getResult waits for
 * that signal and returns that battler.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WaitApScene extends Component {
	public static final int typeId="waitAP".hashCode();
	
	private Vector slots;
	private Battler finishedSlot;
	private Sprite head;
	public WaitApScene(Battler[] left, Battler[] right) {
		super(typeId);
		slots=new Vector();
		finishedSlot=null;
		head=null;
		{
			head=GameData.resources.getAnimation("waitAp_apHead");
		}
		
		// 添加游戏单位到等待队列中
		int maxStamina=0;
		// Both arrays need at least four entries. Right-side battlers are added first, so they win
		// ties within a tick.
		for (int i=0; i<4; ++i)
			if (right[i].status!=2) {
				slots.addElement(right[i]);
				if (maxStamina<right[i].unit.getStamina())
					maxStamina=right[i].unit.getStamina();
			}
		for (int i=0; i<4; ++i)
			if (left[i].status!=2) {
				slots.addElement(left[i]);
				if (maxStamina<left[i].unit.getStamina())
					maxStamina=left[i].unit.getStamina();
			}
		
		// 设置等待时间
		int total = maxStamina*40;
		for (int i = 0; i < slots.size(); i++) {
			Battler b=(Battler) slots.elementAt(i);
			b.apThreshold = total;
		}
		for (int i = 0; i < slots.size(); i++) {
			slots.elementAt(i);
		}
	}

	public final Battler getResult() {
		this.await();
		return finishedSlot;
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.drawRect(KeyState.screenWidth-120, 21, 100, 1);
		for (int i=0; i<slots.size(); ++i) {
			Battler b=(Battler) slots.elementAt(i);
			head.setSequence(b.unit.getRage());
			// The head's x is the counter's share of the 100-pixel track, shifted 4 pixels left; a
			// counter of 200 against 400 puts it 50 pixels in.
			head.setPosition(100*b.apCounter/b.apThreshold+KeyState.screenWidth-120-4, 14);
			head.paint(g, 0, 0);
		}
	}

	public final void syncVisible() {
		super.syncVisible();
		for (int i = 0; i < slots.size(); i++) {
			Battler b=(Battler) slots.elementAt(i);
			boolean ready = false;
			if (b.unit.getHp() > 0) {
				b.apCounter += b.unit.getStamina();
				if (b.apCounter >= b.apThreshold) {
					// Any excess carries over to the next turn. The break means battlers after the
					// winner get no stamina on that tick.
					b.apCounter -= b.apThreshold;
					ready = true;
				}
			}
			if (ready) {
				finishedSlot = b;
				this.signal();
				break;
			}
		}
	}

	public final void onKeyPressed() {
	}
	public final void onKeyHeld() {
	}
	public final void onKeyReleased() {
	}
	public final void release() {
	}
}
