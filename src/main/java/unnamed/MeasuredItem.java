/*
 * Immutable pair of an int offset and its FloatRect bounds.
 */
package unnamed;

public final class MeasuredItem {
    public final int offset;
    public final FloatRect bounds;

    public MeasuredItem(int offset, FloatRect bounds) {
        this.offset = offset;
        this.bounds = bounds;
    }
}
