/*
 * Plays a group of Sprite animations together and signals once they have all wrapped back to frame
 * 0 a set number of times. Each paint advances every sprite by one frame and counts a cycle when
 * all of them are on frame 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MovieManager extends Component {
	public static final int typeId="moiveManager".hashCode();
	
	private Vector items=new Vector();
	private int repeatCount;
	public final void setRepeatCount(int count) {
		repeatCount=count;
		// Values below one are raised to one, so at least one cycle always plays.
		if (repeatCount<=0)
			repeatCount=1;
	}
	
	public MovieManager() {
		super(typeId);
		repeatCount=1;
	}
	
	public final void addItem(Object drawable) {
		// Objects that are not Sprites are ignored.
		if (drawable instanceof Sprite) {
			items.addElement(drawable);
			((Sprite) drawable).nextFrame();
		}
	}

	public final void onKeyPressed() {
	}
	
	public final void paint(Graphics g) {
		int wrapped=0;
		for (int i=0; i<items.size(); ++i) {
			Sprite sprite=(Sprite) items.elementAt(i);
			sprite.nextFrame();
			if (sprite.getFrame()==0)
				wrapped++;
		}
		
		// With no items, wrapped 0 >= size 0 holds, so every paint counts as a completed cycle.
		if (wrapped>=items.size()) {
			repeatCount--;
			// Only the step to exactly zero signals; any later cycles take the count negative
			// without signalling.
			if (repeatCount==0)
				signal();
		}
	}
	
	public final void onKeyHeld() {
	}
	public final void onKeyReleased() {
	}
	public final void release() {
		if (items!=null) {
			items.removeAllElements();
			items=null;
		}
	}
}
