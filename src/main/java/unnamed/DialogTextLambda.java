/*
 * Composes one text element through the composer passed first. Kind 1 sets the size argument to
 * 24; any other kind leaves it at 0.
 */
package unnamed;

import kotlin.Unit;

/**
 * A text slot of the message dialog: kind 0 the message, kind 1 the larger header mark.
 */
public final class DialogTextLambda implements ContentLambda {
    public final int kind;
    public final String text;

    public DialogTextLambda(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TextComposable.text(this.text, null, 0L, this.kind == 1 ? 24L : 0L, null, 0L, 0L, 0, false, 0, 0, null, (Composer) obj, 0, 0, 262142);
        return Unit.INSTANCE;
    }
}
