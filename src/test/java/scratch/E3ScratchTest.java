package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.talderix.app.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class E3ScratchTest {
    @Test
    public void hub() {
        Backend backend = Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("talderix_auth", 0).edit().putString("token", backend.createAccount("me@example.com", "pw")).commit();
        ComponentName c = new ComponentName("org.example.chat", "org.example.chat.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN); f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitForText(a, "me@example.com");
        Ui.click(a, "Account");
        Ui.waitForText(a, "Devices");
        Ui.waitForText(a, "Android");
        Ui.click(a, "Language: English");
        Ui.waitForText(a, "Язык: Русский");
        System.out.println("HUBRU " + Ui.texts(a));
        Ui.click(a, "Язык");
        Ui.waitForText(a, "Language: English");
        System.out.println("HUB " + Ui.texts(a));
        Ui.click(a, "App bypass:");
        Ui.waitForText(a, "org.example.chat");
        System.out.println("LIST " + Ui.texts(a));
        Ui.click(a, "org.example.chat");
        Ui.waitForText(a, "✓");
        System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("talderix_exclusions", 0).getAll());
        Ui.type(a, "Search apps", "  NOPE ");
        System.out.println("FILTERED " + Ui.texts(a));
        backend.stop();
    }
}
