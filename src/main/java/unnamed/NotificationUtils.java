/*
 * Static check of whether the system NotificationManager reports this app's notifications as
 * enabled.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {
    private NotificationUtils() {
    }

    /** Whether the user lets the app post notifications. */
    public static boolean isEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
