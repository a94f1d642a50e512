/*
 * A zero-argument callback. Its kind selects between clearing two states and forwarding captured
 * values to another callback. read turns a captured MutableState into its current value at call
 * time.
 */
package unnamed;

import kotlin.Unit;

/**
 * A callback acting on two or three captured values, selected by kind. A captured MutableState
 * is read when the callback runs, so a button passes on what its fields hold at the tap.
 */
public final class StatesAction implements Function0Lambda {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;

    public StatesAction(int kind, Object a, Object b) {
        // The two-argument form leaves c null, which is enough for kinds 9 and 10.
        this(kind, a, b, null);
    }

    public StatesAction(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * Example: a state holding "x" gives "x", the plain string "x" also gives "x", and null gives
     * null, because instanceof is false for null.
     */
    static Object read(Object value) {
        return value instanceof MutableState ? ((MutableState) value).getValue() : value;
    }

    @Override
    public final Object invoke() {
        // Unknown kinds do nothing and still return Unit.
        switch (this.kind) {
            case 9:
                // "Other e-mail": clears the e-mail and the status line
                ((MutableState) this.a).setValue("");
                ((MutableState) this.b).setValue(null);
                break;
            case 10:
                // A button handing one value (a state's at the tap) to its Function1Lambda
                ((Function1Lambda) this.a).invoke(read(this.b));
                break;
            case 11:
                // A button handing two values to its ContentLambda
                ((ContentLambda) this.a).invoke(read(this.b), read(this.c));
                break;
        }
        return Unit.INSTANCE;
    }
}
