/*
 * Orders two values that may be null.
 */
package unnamed;

public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    /**
     * Compares two nullable values; null sorts first.
     */
    public static int compareValues(Comparable first, Comparable second) {
        // The same reference, including both being null, counts as equal without calling
        // compareTo.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // When both are non-null, first's natural order decides.
        return first.compareTo(second);
    }
}
