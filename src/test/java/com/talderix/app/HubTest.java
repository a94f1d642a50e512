/*
 * Robolectric tests for the account hub, the app-bypass list, the proxy texts, updates and the
 * payment return of MainActivity. They reuse the helpers from MainScreenTest to open preferences,
 * send VPN events and take started services. Every test signs in by saving a Backend session token
 * before launch. The Hotspot shadow and the static flags on GameVpnService and ConsoleProxy stand
 * for the tunnel, the hotspot address and the proxy state. tearDown resets those statics so that
 * one test cannot leak into the next.
 */
package com.talderix.app;

import static com.talderix.app.MainScreenTest.event;
import static com.talderix.app.MainScreenTest.nextService;
import static com.talderix.app.MainScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.talderix.app.vpn.GameVpnService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import standin.Backend;
import standin.Hotspot;
import testsupport.Ui;
import unnamed.ApiClient;
import unnamed.ConsoleProxy;
import unnamed.UpdateDownloading;

/** The account hub, the app-bypass list, the proxy texts, the update button and the payment return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Hotspot.class)
public class HubTest {
    Backend backend;
    String token;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        token = backend.createAccount("me@example.com", "pw");
        // Saved before launch, so the activity opens already signed in.
        prefs("talderix_auth").edit().putString("token", token).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
        // These three are process-wide statics; without the reset a later test would start with a
        // live tunnel, a hotspot address or a running proxy.
        GameVpnService.isTunnelEstablished = false;
        Hotspot.address = null;
        ConsoleProxy.running.set(false);
    }

    /**
     * The UI is not idled after setup; each test waits for the text it needs instead.
     */
    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void hubShowsAccountDevicesInfoAndSitesDirect() throws Exception {
        // A device registered before launch shows in the hub as model · platform.
        ApiClient.registerDevice(token, "dev-1", "Pixel 9", "android");
        // A live tunnel makes the routing change end in the reconnect notice once the user leaves
        // the hub.
        GameVpnService.isTunnelEstablished = true;
        launch();
        Ui.click(activity, "Account");
        Ui.waitForText(activity, "Pixel 9 · android");
        Ui.waitForText(activity, "me@example.com");
        Ui.click(activity, "Info");
        Ui.waitForText(activity, "Proxy Mode starts an HTTP proxy");
        Ui.click(activity, "OK");
        assertNull(Ui.find(activity, "Proxy Mode starts an HTTP proxy"));
        // Toggling the option writes to the routing preferences straight away.
        Ui.click(activity, "Russian sites direct");
        assertTrue(prefs("talderix_routing").getBoolean("russian_sites_direct", false));
        Ui.click(activity, "←");
        Ui.waitForText(activity, "Changes saved. Reconnect.");
    }

    @Test
    public void bypassListSearchesStoresTicksAndReconnectRestarts() {
        // Two launcher apps are added to the package manager so the bypass list has entries to
        // filter and tick.
        for (String app : new String[] {"Maps", "Chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + app.toLowerCase();
            info.activityInfo.name = "Main";
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        GameVpnService.isTunnelEstablished = true;
        launch();
        Ui.waitForText(activity, "DISCONNECT");
        Ui.click(activity, "Settings");
        Ui.click(activity, "App bypass: 0");
        Ui.waitForText(activity, "Chat");
        // The search ignores case and the surrounding spaces, so only Maps is left in the list.
        Ui.type(activity, "Search apps", "  MAPS ");
        assertNull(Ui.find(activity, "Chat"));
        // Each click on the package toggles it in the stored set: added, then removed, then added
        // again for the count below.
        Ui.click(activity, "com.example.maps");
        assertEquals(Collections.singleton("com.example.maps"), prefs("talderix_exclusions").getStringSet("excluded_packages", null));
        Ui.click(activity, "com.example.maps");
        assertTrue(prefs("talderix_exclusions").getStringSet("excluded_packages", null).isEmpty());
        Ui.click(activity, "com.example.maps");
        // Back steps: the list, the hub, home.
        activity.onBackPressed();
        Ui.waitForText(activity, "App bypass: 1");
        activity.onBackPressed();
        Ui.waitForText(activity, "Changes saved. Reconnect.");
        // A null prepare result means consent was already given, so CONNECT goes straight to the
        // service.
        ShadowVpnService.setPrepareResult(null);
        Ui.click(activity, "CONNECT");
        // With the tunnel up and the bypass list changed, connecting sends a restart instead of a
        // fresh start.
        assertEquals("com.talderix.app.vpn.RESTART", nextService(activity).getAction());
    }

    @Test
    public void proxyTextsFollowTheStage() {
        launch();
        Ui.click(activity, "Account");
        // Before any tunnel exists the hub asks the user to connect first, and the start button is
        // disabled.
        Ui.waitForText(activity, "Connect first.");
        assertFalse(Ui.find(activity, "Start proxy").isEnabled());
        // A tunnel without a hotspot: not ready.
        GameVpnService.isTunnelEstablished = true;
        event(activity, "connected", null);
        Ui.waitForText(activity, "Not ready");
        assertFalse(Ui.find(activity, "Start proxy").isEnabled());
        // The user turns the hotspot on in the settings and returns: ready. Start and stop go to
        // the service, which flips the running flag.
        Hotspot.address = "192.168.43.1";
        // The pause and resume make the activity read the hotspot address again.
        controller.pause().resume();
        Ui.waitForText(activity, "Proxy ready\n192.168.43.1");
        assertTrue(Ui.find(activity, "Start proxy").isEnabled());
        Ui.click(activity, "Start proxy");
        assertEquals(GameVpnService.ACTION_START_CONSOLE_PROXY, nextService(activity).getAction());
        Ui.waitForText(activity, "Starting proxy...");
        // The test sets the flag the service would set; the text then shows the address with port
        // 8080.
        ConsoleProxy.running.set(true);
        Ui.waitForText(activity, "192.168.43.1:8080");
        Ui.click(activity, "Stop proxy");
        assertEquals(GameVpnService.ACTION_STOP_CONSOLE_PROXY, nextService(activity).getAction());
        Ui.waitForText(activity, "Stopping proxy...");
        ConsoleProxy.running.set(false);
        Ui.waitForText(activity, "Proxy ready");
    }

    @Test
    public void updateButtonDownloadsThenInstallsAfterTheSettingsPage() {
        // The backend offers an update labelled 1.1.0 with a payload of 1000 bytes.
        backend.setUpdate(2, "1.1.0", new byte[1000]);
        launch();
        Ui.click(activity, "Check for updates");
        Ui.waitForText(activity, "Install 1.1.0");
        Ui.click(activity, "Install 1.1.0");
        // Install first opens the unknown-sources settings page. Once install permission is
        // granted and the result comes back, the package installer intent follows, and its data
        // points at the app's file provider.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // Setting the state directly shows the progress text for the given percentage.
        activity.updateState.setValue(new UpdateDownloading(42));
        Ui.waitForText(activity, "Downloading 42%");
    }

    @Test
    public void restoreAccessOpensPaymentPageAndTheReturnRefreshes() {
        // Expired access makes the main screen offer RESTORE ACCESS.
        backend.setAccess("me@example.com", false);
        launch();
        Ui.waitForText(activity, "Full trial · access expired");
        Ui.click(activity, "RESTORE ACCESS");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The payment page opens in a browser with the account's user id u1 as a query parameter.
        assertEquals(backend.baseUrl() + "/payment?userId=u1", page.getDataString());
        Ui.click(activity, "Account");
        // Account loads are counted before the return, so the later wait proves that the return
        // triggered a new load.
        int loads = Collections.frequency(backend.requests(), "GET /account");
        controller.pause();
        // The payment-success deep link arrives as a new intent while the activity is paused.
        // After resume the toast shows and the account is reloaded, and here it is still expired.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talderix://payment/success")));
        controller.resume();
        Ui.waitForText(activity, "RESTORE ACCESS");
        assertEquals("Оплата подтверждена. Обновляем подписку…", ShadowToast.getTextOfLatestToast());
        Ui.waitFor(() -> Collections.frequency(backend.requests(), "GET /account") > loads);
        Ui.waitForText(activity, "access expired");
    }
}
