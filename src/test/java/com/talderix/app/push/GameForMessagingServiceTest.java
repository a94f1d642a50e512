/*
 * Drives GameForMessagingService through Robolectric with intents whose string extras act as push
 * payloads, then inspects what the shadow notification manager recorded. Each push builds, creates
 * and starts a new service instance, but the notification manager lives for the whole test, so the
 * list a push returns holds every notification posted so far. The tests cover length limits, the
 * channel, the tap intent, the notification-message keys, the default title, a missing body and
 * the version bounds.
 */
package com.talderix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talderix.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameForMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real NotificationManager; because it keeps every posted notification, counts
     * in a test include earlier pushes.
     */
    private final ShadowNotificationManager manager = shadowOf(context.getSystemService(NotificationManager.class));

    /**
     * Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1].
     */
    private List<Notification> push(String... pairs) {
        Intent intent = new Intent(context, GameForMessagingService.class);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        // create() runs onCreate, where the channel is expected to be made, and startCommand
        // delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(GameForMessagingService.class, intent).create().startCommand(0, 1);
        return manager.getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        // A missing extra makes getCharSequence return null, and the NullPointerException fails
        // the test.
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void dataMessagePostsNotificationOpeningMainActivity() {
        // Both lengths exceed the limits checked below: 250 title characters against 200, 2000
        // body characters against 300.
        String title = "T".repeat(250);
        String body = "B".repeat(2000);
        push("title", title, "body", body, "messageId", "m-42");
        assertNotNull("onCreate made the channel", context.getSystemService(NotificationManager.class).getNotificationChannel("gamefor_updates"));
        // The notification id is the messageId's hashCode, so the same message id always replaces
        // the same notification.
        Notification notification = manager.getNotification("m-42".hashCode());
        assertEquals("gamefor_updates", notification.getChannelId());
        assertEquals(title.substring(0, 200), text(notification, Notification.EXTRA_TITLE));
        assertEquals(body.substring(0, 300), text(notification, Notification.EXTRA_TEXT));
        // The app hands 1500 characters of big text; the platform keeps its own shorter maximum.
        String bigText = text(notification, Notification.EXTRA_BIG_TEXT);
        // The expanded text is longer than the 300-character collapsed text yet still a prefix of
        // the body.
        assertTrue(bigText.length() > 300 && body.startsWith(bigText));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content PendingIntent's saved intent is the one MainActivity would receive on tap.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m-42", opened.getStringExtra("gamefor_message_id"));
    }

    @Test
    public void notificationMessageDefaultsAndMissingBody() {
        // No messageId: its hash is zero, so the fixed id 262 is used.
        push("gcm.n.e", "1", "gcm.n.title", "Notice", "gcm.n.body", "Read me");
        Notification notification = manager.getNotification(262);
        assertEquals("Notice", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Read me", text(notification, Notification.EXTRA_TEXT));

        push("body", "untitled", "messageId", "u");
        assertEquals("Lumio", text(manager.getNotification("u".hashCode()), Notification.EXTRA_TITLE));
        // Two notifications were already posted in this test (id 262 and "u"), so a size of 2
        // shows the body-less push added none.
        assertEquals("no body posts nothing", 2, push("title", "only", "messageId", "v").size());
    }

    @Test
    public void versionFilterComparesWithAppVersion() {
        // The app is 1.0.0. Counts are of all notifications posted so far.
        assertEquals("minVersion 1.0.1 drops it", 0, push("body", "x", "messageId", "a", "minVersion", "1.0.1").size());
        assertEquals("maxVersion 0.9 drops it", 0, push("body", "x", "messageId", "c", "maxVersion", "0.9").size());
        // Bounds of 1.0 and 1.0.0 both pass, so a version with fewer parts compares equal when its
        // missing parts would be zero.
        assertEquals("equal bounds keep it", 1, push("body", "x", "messageId", "b", "minVersion", "1.0", "maxVersion", "1.0.0").size());
        assertEquals("no bounds keep it", 2, push("body", "x", "messageId", "d").size());
    }
}
