/*
 * Function object that ignores both the granted value and kind, always returning Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

/**
 * The answer to the notification permission request: nothing depends on it.
 */
public final class PermissionCallback implements Function1Lambda {
    public final int kind;

    public PermissionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object granted) {
        return Unit.INSTANCE;
    }
}
