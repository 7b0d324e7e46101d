package unnamed;

/**
 * Implemented by objects that load their resources in the background through load.
 */
public interface Loadable {
    void load();
}
