package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationUtils {
    private NotificationUtils() {
    }

    /** Whether the user lets the app post notifications. */
    public static boolean isEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
