/*
 * An immutable pair of a flag and a text, both fixed at construction.
 */
package unnamed;

/**
 * The status line of the sign-in screen: the backend's status of a password reset, or its error
 * code when error is set.
 */
public final class StatusInfo {
    /**
     * When error is false, text is a status to show as is rather than an error code.
     */
    public final boolean error;
    public final String text;

    public StatusInfo(boolean error, String text) {
        this.error = error;
        this.text = text;
    }
}
