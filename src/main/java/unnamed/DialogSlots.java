/*
 * Holds shared slot lambdas of the message dialog, created once and reused on every composition.
 */
package unnamed;

/**
 * Fixed slots of the message dialog.
 */
public final class DialogSlots {
    private DialogSlots() {
    }

    /** The header mark above the message text. */
    public static final ContentLambda header = new DialogTextLambda(1, "✉");
}
