/*
 * Throws IllegalStateException with the given message; it never returns normally.
 */
package unnamed;

public final class Errors {
    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
