package unnamed;

/**
 * Receives events by id with their source, and plain messages.
 */
public interface Listener {
	void onEvent(int id, Object source);
	void onMessage(Object source);
}
