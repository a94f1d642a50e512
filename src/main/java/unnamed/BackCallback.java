/*
 * BackPressHandler calls handleBack only on enabled callbacks, and a true result means the press
 * was taken.
 */
package unnamed;

import com.talderix.app.MainActivity;

/**
 * A back handler. Kind 0 runs its Function0Lambda. Kind 2 steps the activity's screen back:
 * "exclusions" to "settings", another screen to "home"; on "home" it declines, so the activity
 * finishes.
 */
public final class BackCallback {
    public final int kind;
    /**
     * target is a Function0Lambda for kind 0 and a MainActivity for other kinds; register replaces
     * it on each pass.
     */
    public Object target;
    /** Starts enabled: the third argument is the unused one of addCallback's default form. */
    public boolean enabled = true;

    public BackCallback(int kind, Object target, boolean unused) {
        this.kind = kind;
        this.target = target;
    }

    public boolean handleBack() {
        switch (kind) {
            case 0:
                ((Function0Lambda) target).invoke();
                return true;
            default:
                MutableState screen = ((MainActivity) target).screen;
                Object current = screen.getValue();
                if (Equality.areEqual(current, "home")) {
                    return false;
                }
                // From "exclusions" a press goes to "settings", so reaching "home" takes two
                // presses, and a third one finishes the activity.
                screen.setValue(Equality.areEqual(current, "exclusions") ? "settings" : "home");
                return true;
        }
    }
}
