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
		int max=0;
		// Exactly four battlers per side are read, so each array needs at least four entries;
		// status 2 battlers are skipped.
		for (int i=0; i<4; ++i)
			if (right[i].status!=2) {
				slots.addElement(right[i]);
				if (max<right[i].unit.getStamina())
					max=right[i].unit.getStamina();
			}
		for (int i=0; i<4; ++i)
			if (left[i].status!=2) {
				slots.addElement(left[i]);
				if (max<left[i].unit.getStamina())
					max=left[i].unit.getStamina();
			}
		
		// 设置等待时间
		int total = max*40;
		for (int i = 0; i < slots.size(); i++) {
			Battler b=(Battler) slots.elementAt(i);
			b.lastX = total;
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
		Graphics h=g;
		h.drawRect(KeyState.mapCols-120, 21, 100, 1);
		for (int i=0; i<slots.size(); ++i) {
			Battler b=(Battler) slots.elementAt(i);
			head.setSequence(b.unit.getRage());
			// Maps counter/threshold onto the 100 pixel bar; 4 pulls the head icon back over its
			// point.
			head.setPosition(100*b.counter/b.lastX+KeyState.mapCols-120-4, 14);
			h=g;
			head.paint(h, 0, 0);
		}
	}

	public final void syncVisible() {
		super.syncVisible();
		for (int i = 0; i < slots.size(); i++) {
			Battler b=(Battler) slots.elementAt(i);
			boolean f = false;
			// Units with no HP do not gain AP.
			if (b.unit.getHp() > 0) {
				b.counter += b.unit.getStamina();
				// The overflow is kept, so a unit's extra AP carries into its next turn.
				if (b.counter >= b.lastX) {
					b.counter -= b.lastX;
					f = true;
				}
			}
			// Only the first slot to fill in list order wins the tick; right side units are added
			// first, so they win ties.
			if (f) {
				finishedSlot = b;
				this.signal();
				break;
			}
		}
	}

	public final void initialize() {
	}
	public final void update() {
	}
	public final void reset() {
	}
	public final void release() {
	}
}
