/*
 * Throws IllegalArgumentException with the given message; it never returns normally.
 */
package unnamed;

public final class ExceptionHelpers {
    private ExceptionHelpers() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
