package com.talderix.app.push;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameForMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<Notification> push(String... pairs) {
        Intent intent = new Intent(context, GameForMessagingService.class);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(GameForMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationOpeningMainActivity() {
        List<Notification> posted = push("title", "Maintenance", "body", "Servers restart at 3:00", "messageId", "m-42");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("gamefor_updates", notification.getChannelId());
        assertEquals("Maintenance", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Servers restart at 3:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m-42", opened.getStringExtra("gamefor_message_id"));
    }

    @Test
    public void versionFilterComparesWithAppVersion() {
        // The app is 1.0.0. Counts are of all notifications posted so far.
        assertEquals("minVersion 1.0.1 drops it", 0, push("body", "x", "messageId", "a", "minVersion", "1.0.1").size());
        assertEquals("maxVersion 1.1 keeps it", 1, push("body", "x", "messageId", "b", "maxVersion", "1.1").size());
        assertEquals("maxVersion 0.9 drops it", 1, push("body", "x", "messageId", "c", "maxVersion", "0.9").size());
    }
}
