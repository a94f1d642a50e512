/*
 * Copies the activity's latest VPN event into two UI states each time it runs. The connection
 * status keeps only "connected" or "connecting" and maps every other event to "disconnected", and
 * the error state mirrors the activity's pending error.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** Runs on each new VPN event: the status and the error code follow what the service reported. */
public final class VpnStatusEffect implements ContentLambda {
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState connectionError;

    public VpnStatusEffect(MainActivity activity, MutableState connectionStatus, MutableState connectionError, Object continuation) {
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.connectionError = connectionError;
    }

    @Override
    public final Object invoke(Object scope, Object unused) {
        Object event = this.activity.vpnStatus.getValue();
        // No event yet: both states keep whatever they held before.
        if (event == null) {
            return Unit.INSTANCE;
        }
        // "error" and "disconnected" both leave the tunnel down.
        boolean live = Equality.areEqual(event, "connected") || Equality.areEqual(event, "connecting");
        this.connectionStatus.setValue(live ? event : "disconnected");
        // This is copied for live events too, so a pending error that is null clears an error
        // shown earlier.
        this.connectionError.setValue(this.activity.pendingError.getValue());
        return Unit.INSTANCE;
    }
}
