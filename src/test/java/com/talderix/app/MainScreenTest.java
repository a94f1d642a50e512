/*
 * Robolectric tests for the signed-in main screen: the account summary, the server pools, choosing
 * a country, connecting through VPN consent, disconnecting, error texts and language. The class
 * also holds static helpers that HubTest reuses. prefs opens a named preference file, event sends
 * the broadcast the VPN service would send and then idles, nextService waits for the next started
 * service and takes it, and answerConsent answers the consent activity. Each test starts a Backend
 * with one account whose token is saved before launch.
 */
package com.talderix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talderix.app.vpn.GameVpnService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import standin.Backend;
import testsupport.Ui;
import unnamed.ComposeHelper;

/** The main screen's account and countries, connect, disconnect, errors and language. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        prefs("talderix_auth").edit().putString("token", backend.createAccount("me@example.com", "pw")).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Static state from a connect attempt is cleared so that later tests start disconnected
        // and with no cached endpoint.
        GameVpnService.isTunnelEstablished = false;
        ComposeHelper.cachedEndpoint = null;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Keeps the activity in the field as well, so a test can use either the field or the return
     * value.
     */
    MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** What GameVpnService broadcasts. */
    static void event(Activity activity, String event, String code) {
        // The intent targets the app's own package, so the receiver registered as not exported
        // still gets it.
        Intent intent = new Intent("com.talderix.app.vpn.EVENT").setPackage(activity.getPackageName()).putExtra("event", event);
        // A null code leaves the extra out, which is how an error without a code is sent.
        if (code != null) {
            intent.putExtra("error_code", code);
        }
        activity.sendBroadcast(intent);
        Ui.idle();
    }

    static Intent nextService(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // A service start can follow background work, so the helper waits until one is recorded
        // before taking it.
        Ui.waitFor(() -> shadow.peekNextStartedService() != null);
        return shadow.getNextStartedService();
    }

    /** Consent asked through the connect launcher and answered (given or not). */
    static void answerConsent(Activity activity, boolean given) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the pending activity is the consent intent the test gave to
        // VpnService.prepare.
        assertEquals("consent", asked.intent.getAction());
        // After consent is given, prepare returns null so later checks see permission granted.
        // After a refusal it keeps returning the consent intent.
        ShadowVpnService.setPrepareResult(given ? null : asked.intent);
        // Delivers RESULT_OK or RESULT_CANCELED to the activity as if the user had answered.
        shadowOf(activity).receiveResult(asked.intent, given ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        Ui.idle();
    }

    @Test
    public void showsAccountSummaryAndTheCountriesOfEachPool() {
        launch();
        Ui.waitForText(activity, "Full trial");
        assertNotNull(Ui.find(activity, "me@example.com"));
        // Auto mode picks the online server with the best priority.
        Ui.waitForText(activity, "Germany");
        // The summary needs the account and both server lists to have been fetched.
        assertTrue(backend.requests().containsAll(Arrays.asList("GET /account", "GET /servers", "GET /ru-access/servers")));
        Ui.click(activity, "Countries");
        Ui.waitForText(activity, "Netherlands");
        // A server that is down is listed with an offline suffix.
        assertNotNull(Ui.find(activity, "Finland · offline"));
        // Picking the Russia pool swaps the list to its servers, shows the whitelist bypass option
        // and hides the other pool's countries.
        Ui.click(activity, "Russia");
        Ui.waitForText(activity, "Moscow");
        assertNotNull(Ui.find(activity, "Whitelist bypass"));
        assertNull(Ui.find(activity, "Netherlands"));
    }

    @Test
    public void unknownSessionResetsToWelcome() {
        // A session the backend does not know sends the app back to welcome and removes the stored
        // token.
        prefs("talderix_auth").edit().putString("token", "no-such-session").commit();
        launch();
        Ui.waitForText(activity, "Начать / Start");
        assertNull(prefs("talderix_auth").getString("token", null));
    }

    @Test
    public void choosingPoolAndCountryIsSaved() {
        launch();
        Ui.waitForText(activity, "Germany");
        Ui.click(activity, "Countries");
        Ui.click(activity, "Russia");
        // A pool without a chosen server asks for a country before it can connect, and the pool
        // choice is already saved.
        Ui.waitForText(activity, "SELECT COUNTRY");
        assertEquals("russia", prefs("talderix_server").getString("selected_pool", null));
        Ui.click(activity, "Moscow");
        Ui.waitForText(activity, "CONNECT");
        assertNull(Ui.find(activity, "SELECT COUNTRY"));
        assertEquals("ru-msk-1", prefs("talderix_server").getString("selected_server_id", null));
        // Tapping a server stores its id and switches the mode from auto to manual.
        assertEquals("manual", prefs("talderix_server").getString("mode", null));
    }

    @Test
    public void connectAsksConsentFetchesProfileStartsServiceAndFollowsEvents() {
        launch();
        Ui.waitForText(activity, "Germany");
        // A non-null prepare result makes connect ask for consent first.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Ui.click(activity, "CONNECT");
        answerConsent(activity, true);
        Intent start = nextService(activity);
        assertEquals(GameVpnService.class.getName(), start.getComponent().getClassName());
        // The plain start has no action, unlike the STOP and RESTART intents.
        assertNull(start.getAction());
        assertTrue(backend.requests().contains("GET /vpn/profile?serverId=de-1"));
        // The profile for de-1, the auto pick, was fetched and cached, and its host is the
        // loopback address.
        assertEquals("127.0.0.1", ComposeHelper.cachedEndpoint.host);
        Ui.waitForText(activity, "Connecting...");
        // The connecting and connected events move the button to DISCONNECT.
        event(activity, "connecting", null);
        event(activity, "connected", null);
        Ui.waitForText(activity, "DISCONNECT");
        assertNotNull(Ui.find(activity, "PROTECTED"));
    }

    @Test
    public void disconnectSendsStop() {
        // A live tunnel at launch makes the screen open in the connected state.
        GameVpnService.isTunnelEstablished = true;
        launch();
        Ui.click(activity, "DISCONNECT");
        assertEquals("com.talderix.app.vpn.STOP", nextService(activity).getAction());
        Ui.waitForText(activity, "Disconnected");
        assertNull(Ui.find(activity, "DISCONNECT"));
    }

    @Test
    public void errorsShowTheirTextInTheUsersLanguage() {
        prefs("talderix_settings").edit().putString("language", "ru").commit();
        launch();
        Ui.waitForText(activity, "Германия");
        // A known error code shows its own text, and an error without a code falls back to a
        // general message; both appear in Russian.
        event(activity, "error", "server_selection_required");
        Ui.waitForText(activity, "Перед подключением выберите страну.");
        event(activity, "error", null);
        Ui.waitForText(activity, "Подключение не запустилось.");

        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Ui.click(activity, "ПОДКЛЮЧИТЬ");
        // Refused consent shows its message and no service is started.
        answerConsent(activity, false);
        Ui.waitForText(activity, "Android отозвал разрешение на подключение.");
        assertNull(shadowOf(activity).peekNextStartedService());

        // The profile is refused once access has ended; the refreshed account then offers restoring it.
        backend.setAccess("me@example.com", false);
        ShadowVpnService.setPrepareResult(null);
        Ui.click(activity, "ПОДКЛЮЧИТЬ");
        Ui.waitForText(activity, "Срок Trial или подписки закончился.");
        Ui.waitForText(activity, "ВОССТАНОВИТЬ ДОСТУП");
        assertNull(shadowOf(activity).peekNextStartedService());

        // An unauthorized event signs the user out: welcome shows and the stored token is removed.
        event(activity, "error", "unauthorized");
        Ui.waitForText(activity, "Начать / Start");
        assertNull(prefs("talderix_auth").getString("token", null));
    }

    @Test
    public void languageChoiceSwitchesLabelsAndIsKept() {
        launch();
        Ui.click(activity, "Account");
        // The label toggles the language to Russian, the choice is saved, and the labels switch at
        // once.
        Ui.click(activity, "Language: English");
        Ui.waitForText(activity, "Язык: Русский");
        assertNotNull(Ui.find(activity, "ГОТОВ"));
        Ui.waitFor(() -> "ru".equals(prefs("talderix_settings").getString("language", null)));
        // A second launch reads the saved language and starts with the Russian labels.
        launch();
        Ui.waitForText(activity, "ПОДКЛЮЧИТЬ");
        assertNull(Ui.find(activity, "READY"));
    }
}
