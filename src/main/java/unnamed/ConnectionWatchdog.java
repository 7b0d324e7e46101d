/*
 * A timer task that acts on flags in a shared Session: each run either consumes a one-shot skip,
 * applies a pending state request, or flips the link's toggle between 0 and 1 and closes the
 * link's output and connection, stamping lastTime in the last two cases.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.io.Connection;

public final class ConnectionWatchdog extends TimerTask {
	Session session;

	public final void run() {
		if (this.session.skipNext) {
			this.session.skipNext = false;
		} else {
			if (this.session.stateRequested) {
				this.session.stateRequested = false;
				this.session.state = 41;
				this.session.lastTime = System.currentTimeMillis();
			} else if (this.session.toggleRequested) {
				this.session.toggleRequested = false;
				if (this.session.link.toggle == 0) {
					this.session.link.toggle = 1;
				} else {
					this.session.link.toggle = 0;
				}

				this.session.lastTime = System.currentTimeMillis();
				// State 6 and the new time are set before the close is tried, and close failures
				// are ignored, so they hold even if closing throws.
				this.session.state = 6;

				try {
					this.session.link.output.close();
					((Connection) this.session.link.connection).close();
				} catch (Exception e) {
				}
			}
		}
	}
}
