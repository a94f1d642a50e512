/*
 * A zero-argument callback whose invoke switches on kind and writes one fixed value (null, false,
 * true or an empty string) into its single captured state, then returns Unit.
 */
package unnamed;

import kotlin.Unit;

/**
 * A callback that writes one fixed value into its state, selected by kind.
 */
public final class StateAction implements Function0Lambda {
    public final MutableState state;
    public final int kind;

    public StateAction(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds other than 3 to 6 leave the state untouched and still return Unit.
        switch (this.kind) {
            case 3:
                // Dismisses the message dialog
                this.state.setValue(null);
                break;
            case 4:
                // Back from the sign-in screen to welcome
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                // Welcome's sign-in action opens the sign-in screen
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                // Clears the e-mail field
                this.state.setValue("");
                break;
        }
        return Unit.INSTANCE;
    }
}
