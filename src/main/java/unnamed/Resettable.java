package unnamed;

/**
 * Implemented by objects that load their resources in the background through load.
 */
public interface Resettable {
    void load();
}
