/*
 * Yields a long value for each int index it is asked for.
 */
package unnamed;

public interface OffsetSource {
    long valueAt(int index);
}
