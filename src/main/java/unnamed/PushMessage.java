/*
 * Wraps a delivered Bundle. getData filters it into a fresh map of data pairs, and notification
 * stays null until it is assigned.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** One push message; its bundle holds the data pairs and the delivery keys. */
public final class PushMessage {
    public final Bundle bundle;
    public PushNotification notification;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The string pairs of the bundle without the delivery keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps only String values. Keys starting with google. or gcm., and the keys from,
            // message_type and collapse_key, are dropped.
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
