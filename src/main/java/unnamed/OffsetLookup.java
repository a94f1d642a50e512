/*
 * Returns a long offset for a holder at an int index.
 */
package unnamed;

public interface OffsetLookup {
    long getOffset(OffsetHolder holder, int index);
}
