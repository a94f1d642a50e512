/*
 * A plain holder with two public Object slots, both null until something assigns them.
 */
package unnamed;

/**
 * Two mutable slots. The constructor's arguments (the original's default mask and flag) are unused.
 */
public final class ValueHolder {
    public Object first;
    public Object second;

    public ValueHolder(int mask, boolean flag) {
    }
}
