/*
 * Decides whether two values count as the same, as a pluggable comparison.
 */
package unnamed;

public interface EquivalencePolicy {
    boolean areEquivalent(Object first, Object second);
}
