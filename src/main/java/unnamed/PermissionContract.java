package unnamed;

import kotlin.Unit;

/**
 * The answer to the notification permission request: nothing depends on it.
 */
public final class PermissionContract implements Function1Lambda {
    public final int kind;

    public PermissionContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object granted) {
        return Unit.INSTANCE;
    }
}
