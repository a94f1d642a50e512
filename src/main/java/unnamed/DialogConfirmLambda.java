/*
 * The first argument is the composer. The button is always enabled, and its action is a
 * StateAction of kind 3 over the held state.
 */
package unnamed;

import kotlin.Unit;

/**
 * The message dialog's confirm slot (kind 0): an "OK" button that clears the message.
 */
public final class DialogConfirmLambda implements ContentLambda {
    public final MutableState state;
    public final int kind;

    public DialogConfirmLambda(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeSupport.button("OK", true, new StateAction(this.state, 3), (Composer) obj);
        return Unit.INSTANCE;
    }
}
