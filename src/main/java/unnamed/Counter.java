/*
 * Holds one public int counter that starts at zero.
 */
package unnamed;

public final class Counter {
	public int value;
	public Counter() {
		value=0;
	}
}
