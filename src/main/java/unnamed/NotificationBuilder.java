/*
 * Holds the parts of a notification in public fields and turns them into a platform Notification
 * in build. The icon is read from the embedded notification's icon field, and the big-text style
 * is added only when style is set.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Collects a notification's parts; notification holds the icon. */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public BigTextNotificationStyle style;
    public boolean autoCancel;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setStyle(BigTextNotificationStyle style) {
        this.style = style;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification build() {
        // Fields never set pass their defaults: null texts and intent, priority 0 and autoCancel
        // false.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel)
                .setPriority(priority);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        return builder.build();
    }

    /** Cuts text to the 5120 characters a notification keeps. */
    public static CharSequence limitLength(CharSequence text) {
        // For example, 6000 characters come back as the first 5120, while text of 5120 or fewer
        // characters, and null, come back unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
