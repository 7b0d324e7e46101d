package unnamed;

/**
 * Implemented by objects that can be reset through reset2.
 */
public interface Resettable {
    void reset2();
}
