/*
 * A one-argument callback whose invoke casts a, and for kind 9 also b, to MutableState and writes
 * into them. Kinds other than 9 and 10 do nothing.
 */
package unnamed;

import kotlin.Unit;

/**
 * A value callback (a text field's onChange) writing its argument into a state, selected by kind.
 */
public final class StateUpdater implements Function1Lambda {
    public final int kind;
    /**
     * a and b are untyped so that one class can serve every kind. A mismatch between kind and
     * captured objects only shows as a ClassCastException when the callback runs.
     */
    public final Object a;
    public final Object b;

    public StateUpdater(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 9:
                // The e-mail changed: the old status no longer applies
                ((MutableState) this.a).setValue(value);
                ((MutableState) this.b).setValue(null);
                break;
            // Kind 10 stores the new value and touches no other state.
            case 10:
                ((MutableState) this.a).setValue(value);
                break;
        }
        return Unit.INSTANCE;
    }
}
