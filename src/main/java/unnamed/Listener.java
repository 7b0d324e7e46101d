package unnamed;

/**
 * Receives events by id with data, and plain messages.
 */
public interface Listener {
	void onEvent(int id, Object data);
	void onMessage(Object o);
}
