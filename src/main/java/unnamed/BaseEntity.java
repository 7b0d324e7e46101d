/*
 * Abstract base type whose only constructor takes a byte and does nothing with it.
 */
package unnamed;

public abstract class BaseEntity {

	public BaseEntity(byte unused) {

	}
}
