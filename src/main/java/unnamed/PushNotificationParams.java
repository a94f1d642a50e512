/*
 * Wraps a push message's bundle and reads its notification keys; isNotification checks the marker
 * key on a raw bundle, with no wrapper needed.
 */
package unnamed;

import android.os.Bundle;

/** The notification keys ("gcm.n.*") of a push message's bundle. */
public final class PushNotificationParams {
    public final Bundle bundle;

    public PushNotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** True when the message carries a notification part. */
    public static boolean isNotification(Bundle bundle) {
        // Only the exact string "1" counts; a missing key or any other value gives false.
        return "1".equals(bundle.getString("gcm.n.e"));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
