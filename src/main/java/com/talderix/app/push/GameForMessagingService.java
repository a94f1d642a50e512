/*
 * Receives push messages and turns each qualifying one into a high-priority system notification
 * that opens MainActivity. The optional data keys minVersion and maxVersion bound the installed
 * version, compared by compareVersions against the static appVersion that onCreate fills from the
 * package info. onCreate also creates the notification channel that every posted notification
 * uses. A message is dropped when the installed version lies outside its range or when it has no
 * body. The notification id and the PendingIntent request code both come from the messageId hash.
 */
package com.talderix.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talderix.app.MainActivity;
import com.talderix.tv.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BigTextNotificationStyle;
import unnamed.CollectionUtils;
import unnamed.IntParser;
import unnamed.NotificationBuilder;
import unnamed.NotificationPoster;
import unnamed.PushMessage;
import unnamed.PushNotification;
import unnamed.PushNotificationParams;
import unnamed.StringUtils;

public final class GameForMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "gamefor_updates";
    private static final String EXTRA_MESSAGE_ID = "gamefor_message_id";
    /**
     * Shared by every instance and by the static compareVersions; it stays an empty string until
     * onCreate reads the package info, and it keeps its old value if that lookup fails.
     */
    private static String appVersion = "";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failed package lookup is ignored, so version filtering then compares against
            // whatever appVersion already holds.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The channel must exist before anything is posted to CHANNEL_ID. Calling this again on
        // each create with the same id does not add a second channel.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Lumio updates",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Service notices and important Lumio updates");
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onMessageReceived(PushMessage message) {
        Bundle data = message.bundle;
        // A missing key becomes an empty string, and the isBlank check below then turns the lower
        // bound off.
        String minVersion = (String) message.getData().get("minVersion");
        if (minVersion == null) {
            minVersion = "";
        }
        String maxVersion = (String) message.getData().get("maxVersion");
        if (maxVersion == null) {
            maxVersion = "";
        }
        // A negative result means the installed version is older than minVersion. For example,
        // appVersion "1.2" against "1.10" compares 2 with 10 and returns -1, so the message is
        // dropped.
        if (!StringUtils.isBlank(minVersion) && compareVersions(minVersion) < 0) {
            return;
        }
        // A positive result means the installed version is newer than maxVersion, so the message
        // is dropped.
        if (!StringUtils.isBlank(maxVersion) && compareVersions(maxVersion) > 0) {
            return;
        }

        // A data-only message whose bundle carries notification parameters still gets a
        // notification object built from those parameters.
        if (message.notification == null && PushNotificationParams.isNotification(data)) {
            message.notification = new PushNotification(new PushNotificationParams(data));
        }
        PushNotification notification = message.notification;
        String title;
        // The title falls back in order: the notification title, then the "title" data key, then
        // the fixed "Lumio".
        if (notification == null || (title = (String) notification.title) == null) {
            title = (String) message.getData().get("title");
            if (title == null) {
                title = "Lumio";
            }
        }
        String body;
        // The body has no default. If neither the notification nor the data supplies one, nothing
        // is posted.
        if (notification == null || (body = (String) notification.body) == null) {
            body = (String) message.getData().get("body");
            if (body == null) {
                return;
            }
        }

        // Messages without a messageId all share the same request code and the same fallback
        // notification id, so each one replaces the previous.
        String messageId = (String) message.getData().get("messageId");
        if (messageId == null) {
            messageId = "";
        }

        Intent launchIntent = new Intent(this, MainActivity.class);
        // These flags reuse an existing MainActivity at the top of the task instead of stacking a
        // new one, and the extra carries the message id to it.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra(EXTRA_MESSAGE_ID, messageId);
        // Each distinct messageId hash gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes
        // the extras when a hash repeats.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                messageId.hashCode(),
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_launcher_alpha11;
        // The collapsed title is cut to 200 characters and the collapsed text to 300. The expanded
        // big text below keeps up to 1500 characters of the body.
        builder.contentTitle = NotificationBuilder.limitLength(StringUtils.take(200, title));
        builder.contentText = NotificationBuilder.limitLength(StringUtils.take(300, body));
        BigTextNotificationStyle bigText = new BigTextNotificationStyle();
        bigText.bigText = NotificationBuilder.limitLength(StringUtils.take(1500, body));
        builder.setStyle(bigText);
        builder.setAutoCancel(true);
        builder.contentIntent = contentIntent;
        // Priority matters only on devices that ignore channel importance. On channel-based
        // systems the IMPORTANCE_HIGH set in onCreate applies.
        builder.priority = Notification.PRIORITY_HIGH;
        Notification notificationObject = builder.build();

        // A SecurityException while posting drops this notification silently instead of crashing
        // the service.
        try {
            NotificationPoster manager = new NotificationPoster(this);
            int hashCode = messageId.hashCode();
            // A zero hash falls back to a fixed notification id
            int notificationId = hashCode != 0 ? hashCode : 262;
            // Posting with an id already shown replaces that notification, so a repeated messageId
            // updates in place.
            manager.notify(notificationId, notificationObject);
        } catch (SecurityException ignored) {
        }
    }

    // Compares the current version with the given one part by part
    public static int compareVersions(String version) {
        // Each dot-separated part becomes an integer, and a part that does not parse counts as 0.
        Iterable sourceParts = StringUtils.split(appVersion, new char[]{'.'});
        List<Integer> left = new ArrayList<Integer>(CollectionUtils.sizeOrDefault(sourceParts));
        for (String item : (Iterable<String>) sourceParts) {
            Integer number = IntParser.parseOrNull(item);
            left.add(number != null ? number.intValue() : 0);
        }

        Iterable targetParts = StringUtils.split(version, new char[]{'.'});
        List<Integer> right = new ArrayList<Integer>(CollectionUtils.sizeOrDefault(targetParts));
        for (String item : (Iterable<String>) targetParts) {
            Integer number = IntParser.parseOrNull(item);
            right.add(number != null ? number.intValue() : 0);
        }

        // The shorter list is padded with zeros, so "1.2" equals "1.2.0". The first differing part
        // decides the result: "2.0" against "1.9.9" compares 2 with 1 and returns 1.
        int maxSize = Math.max(left.size(), right.size());
        for (int i = 0; i < maxSize; i++) {
            Integer leftPart = (Integer) CollectionUtils.getOrNull(i, left);
            int leftValue = leftPart != null ? leftPart.intValue() : 0;
            Integer rightPart = (Integer) CollectionUtils.getOrNull(i, right);
            int rightValue = rightPart != null ? rightPart.intValue() : 0;
            int comparison = Integer.compare(leftValue, rightValue);
            if (comparison != 0) {
                return comparison;
            }
        }
        return 0;
    }

    /**
     * The refreshed token is neither stored nor sent anywhere.
     */
    @Override
    public void onNewToken(String value) {
    }
}
