/*
 * An empty marker interface: it adds a type but no methods, so implementers owe it nothing.
 */
package unnamed;

public interface ResolvedValue {
}
