/*
 * Closes a resource on the cleanup path after the main work has already failed.
 */
package unnamed;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /**
     * Closes after a failure: a failure of close itself is added to cause as suppressed, so cause
     * stays the one reported.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // Catching Throwable means even an Error thrown by close is folded into cause rather
            // than thrown.
            cause.addSuppressed(closeFailure);
        }
    }
}
