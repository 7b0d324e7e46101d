/*
 * Waits for a group of Movers to report back. register starts each mover and makes this panel its
 * listener, and setTarget stores a list and awaits. Each onEvent counts one report, and once the
 * count reaches the number of registered movers it resets and signals.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ObserverPanel extends Component implements Listener
{
	private ObjectList observers;
	private ObjectList pendingObservers;
	private ObjectList target;
	private int counter;
	
	public ObserverPanel(int id)
	{
		super(id);
		observers = new ObjectList();
		counter = 0;
	}
	
	public final void register(Mover mover, boolean removeWhenDone)
	{
		// The pending list is created lazily, only when some observer is registered with
		// removeWhenDone set.
		if (removeWhenDone && pendingObservers == null)
		{
			pendingObservers = new ObjectList();
		}
		if (removeWhenDone)
		{
			pendingObservers.add(mover);
		}
		observers.add(mover);
		mover.getMovement().start();
		mover.setListener(this);
	}
	
	public final void paint(Graphics g)
	{
		
	}
	
	public final void onKeyPressed()
	{
		
	}
	
	public final void onKeyHeld()
	{
		
	}
	
	public final void onKeyReleased()
	{
		
	}
	
	public final void release()
	{
		observers = null;
		pendingObservers = null;
		target = null;
	}
	
	public final void setTarget(ObjectList target)
	{
		this.target = target;
		super.await();
	}
	
	public final void onEvent(int id, Object sender)
	{
		if (target != null && pendingObservers != null)
		{
			// pendingObservers is non-null here only if some register call passed removeWhenDone
			// as true.
			for (int i = 0; i < pendingObservers.size(); i++)
			{
				// Movers registered with removeWhenDone are taken out of the target list as they
				// report.
				if (sender.equals(pendingObservers.get(i)))
				{
					target.remove(sender);
				}
			}
		}
		counter++;
		// observers never shrinks, so with three registered movers the third event signals and the
		// count restarts at 0.
		if (counter >= observers.size())
		{
			counter = 0;
			signal();
		}
	}

	public final void onMessage(Object msg)
	{
		
	}
}
