/*
 * Looks up an instance for a qualified type.
 */
package unnamed;

public interface ComponentLookup {
    Object getInstance(QualifiedType type);
}
