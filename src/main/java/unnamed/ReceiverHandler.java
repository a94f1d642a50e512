/*
 * Turns the VPN service's event broadcasts into activity state: an error sets the pending error
 * code, a connection clears it, and every event becomes the new status.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talderix.app.MainActivity;

/** Receives GameVpnService's EVENT broadcast and hands the event to the activity's states. */
public final class ReceiverHandler extends BroadcastReceiver {
    public final MainActivity activity;

    public ReceiverHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        // The error is stored before the status, so the status effect reads the new code.
        if (Equality.areEqual(event, "error")) {
            String code = intent.getStringExtra("error_code");
            // A missing error_code falls back to "vpn_start_failed", so an error event never
            // leaves the pending error null.
            this.activity.pendingError.setValue(code != null ? code : "vpn_start_failed");
        } else if (Equality.areEqual(event, "connected")) {
            this.activity.pendingError.setValue(null);
        }
        // Every event overwrites the status, including unknown or null ones; events other than
        // these two leave the pending error as it was.
        this.activity.vpnStatus.setValue(event);
    }
}
