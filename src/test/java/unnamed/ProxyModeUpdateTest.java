package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talderix.app.MainActivity;
import com.talderix.app.vpn.GameVpnService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Hotspot;
import testsupport.Ui;

/** The proxy stage rules and the update job's outcomes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hotspot.class)
public class ProxyModeUpdateTest {
    /**
     * Both flags are static, so they are reset after each test to keep one test's values out of
     * the next.
     */
    @After
    public void reset() {
        GameVpnService.isTunnelEstablished = false;
        ConsoleProxy.running.set(false);
    }

    @Test
    public void proxyStageNeedsTunnelThenHotspot() {
        ConsoleProxy.running.set(true);
        // With the proxy flag up but no tunnel, the stage stays 0.
        assertEquals(0, ProxyMode.detect().stage);
        // No hotspot (Hotspot.address is null): not ready, even with the proxy flag up.
        GameVpnService.isTunnelEstablished = true;
        ProxyMode mode = ProxyMode.detect();
        assertEquals(1, mode.stage);
        assertNull(mode.address);
    }

    @Test
    public void updateJobDownloadsOnlyNewerVersions() throws Exception {
        Backend backend = Backend.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 200000 bytes with one non-zero byte at index 123 make a truncated or zero-filled
            // download fail the byte comparison.
            byte[] apk = new byte[200000];
            apk[123] = 7;
            // Version code 2 is above the installed 1, so the job downloads the file and ends in
            // UpdateReady.
            backend.setUpdate(2, "1.1.0", apk);
            check(activity);
            Ui.waitFor(() -> activity.updateState.getValue() instanceof UpdateReady);
            assertEquals("1.1.0", ((UpdateReady) activity.updateState.getValue()).version);
            assertEquals(new File(activity.getCacheDir(), "updates"), activity.pendingUpdate.file.getParentFile());
            assertArrayEquals(apk, Files.readAllBytes(activity.pendingUpdate.file.toPath()));

            // The installed versionCode is 1: no newer version, back to idle with a toast.
            backend.setUpdate(1, "1.0.0", apk);
            check(activity);
            Ui.waitFor(() -> "You have the latest version.".equals(ShadowToast.getTextOfLatestToast()));
            assertSame(UpdateIdle.INSTANCE, activity.updateState.getValue());

            // An error answer of the server: idle with a toast.
            ApiClient.baseUrl = backend.baseUrl() + "/missing";
            check(activity);
            Ui.waitFor(() -> "Could not check for updates. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
            assertSame(UpdateIdle.INSTANCE, activity.updateState.getValue());
        } finally {
            backend.stop();
        }
    }

    private static void check(MainActivity activity) {
        // Launches one update check; its results arrive off the test thread, so every call is
        // followed by a Ui.waitFor.
        DataLoadAction.launch(new AppViewModel(), null, new ScreenEffect(activity, "en", null, 19), 3);
    }
}
