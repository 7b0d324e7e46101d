package unnamed;

/**
 * Implemented by objects that can be reset through load.
 */
public interface Loadable {
    void load();
}
