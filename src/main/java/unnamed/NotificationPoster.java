/*
 * Posts a built notification through the system NotificationManager; posting again with the same
 * id replaces the earlier notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster {
    public final Context context;

    public NotificationPoster(Context context) {
        this.context = context;
    }

    public void notify(int id, Notification notification) {
        context.getSystemService(NotificationManager.class).notify(id, notification);
    }
}
