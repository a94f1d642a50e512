/*
 * Checked IOException subtype that carries both a message and the underlying cause.
 */
package unnamed;

import java.io.IOException;

/** A preferences file that cannot be read back. */
public final class PreferencesException extends IOException {
    public PreferencesException(String message, Throwable cause) {
        super(message, cause);
    }
}
