/*
 * A result callback that ignores the returned data and only resyncs the shared connection status.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** Back from the status share: the status is read again from the tunnel flag. */
public final class HeaderLambda implements Function1Lambda {
    public final MutableState connectionStatus;
    public final MainActivity activity;

    public HeaderLambda(MutableState connectionStatus, MainActivity activity) {
        this.connectionStatus = connectionStatus;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        // The result argument is not read, so any outcome of the share leads to the same resync.
        syncStatus(this.connectionStatus);
        return Unit.INSTANCE;
    }

    /**
     * Connected or disconnected as the tunnel flag says. "connecting" (a start under way) is kept
     * until the service reports, and "changed" (reconnect pending) while the tunnel is up.
     */
    public static void syncStatus(MutableState status) {
        Object current = status.getValue();
        boolean up = MainActivity.isVpnRunning();
        // For example, "changed" becomes "disconnected" once the tunnel is down, but stays while
        // it is up.
        if (!Equality.areEqual(current, "connecting") && !(up && Equality.areEqual(current, "changed"))) {
            status.setValue(up ? "connected" : "disconnected");
        }
    }
}
