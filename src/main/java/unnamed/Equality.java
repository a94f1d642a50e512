/*
 * Null-safe equality for places where a state value may be null.
 */
package unnamed;

public final class Equality {
    private Equality() {
    }

    /**
     * Null-safe equals: two nulls are equal, a null and a non-null are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
