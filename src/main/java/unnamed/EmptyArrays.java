/*
 * A shared zero-length Object array, reusable because an empty array has no elements to change.
 */
package unnamed;

public final class EmptyArrays {
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private EmptyArrays() {
    }
}
