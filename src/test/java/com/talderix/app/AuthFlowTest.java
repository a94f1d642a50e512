/*
 * Robolectric tests that drive MainActivity through welcome, sign-up, sign-in, password reset,
 * sign-out and pushed messages against a Backend that is started for each test and stopped after
 * it. Each test launches the activity, steers the screen by its visible text through the Ui
 * helpers, and then checks three kinds of result. These are the token kept in the auth
 * preferences, the requests the backend recorded, and the toasts or started services seen by
 * Robolectric's shadows.
 */
package com.talderix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import testsupport.Ui;
import unnamed.ApiClient;

/** Welcome, sign-up, sign-in, password reset, sign-out and the pushed message notice. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {
    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        // The device id is pinned to dev-1 so the sign-up test can find it in the backend's device
        // list afterwards.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle lets pending UI
     * work settle before any check.
     */
    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        Ui.idle();
    }

    /**
     * Reads the session from the preferences the app saves it to; null means no one is signed in.
     */
    private String token() {
        return activity.getSharedPreferences("talderix_auth", 0).getString("token", null);
    }

    @Test
    public void welcomeOpensSignInAndBackReturns() {
        launch(null);
        Ui.waitForText(activity, "Начать / Start");
        Ui.click(activity, "Sign in");
        Ui.waitForText(activity, "Password");
        activity.onBackPressed();
        Ui.waitForText(activity, "Начать / Start");
        assertNull(Ui.find(activity, "Password"));
    }

    @Test
    public void signUpStoresSessionRegistersDeviceAndKnownEmailGoesToSignIn() {
        // An existing account makes the first sign-up fail, and the app then opens sign-in with
        // the address kept in its field.
        backend.createAccount("old@example.com", "pw");
        launch(null);
        Ui.type(activity, "E-mail", "old@example.com");
        Ui.click(activity, "Start");
        Ui.waitForText(activity, "Password");
        assertTrue(Ui.find(activity, "old@example.com") instanceof EditText);
        assertNull(token());

        // Back returns to welcome, where a new address signs up and reaches the countries screen.
        activity.onBackPressed();
        Ui.waitForText(activity, "Начать");
        Ui.type(activity, "E-mail", "new@example.com");
        Ui.click(activity, "Start");
        Ui.waitForText(activity, "Countries");
        // Device registration runs after the main screen shows, so the test waits for that request
        // before listing devices with the new token.
        Ui.waitFor(() -> backend.requests().contains("POST /device/register"));
        String devices = ApiClient.request("GET", "/devices", token(), null);
        assertTrue(devices, devices.contains("dev-1") && devices.contains(Build.MODEL) && devices.contains("android"));
    }

    @Test
    public void blankSignUpIsRefusedAndGoesToSignIn() {
        launch(null);
        // Even an empty e-mail is sent to register, and the refusal leads to sign-in just as a
        // known address does.
        Ui.click(activity, "Start");
        Ui.waitForText(activity, "Password");
        assertTrue(backend.requests().contains("POST /auth/register"));
        assertNull(token());
    }

    @Test
    public void signInShowsTheBackendErrorAndStaysThenSignsIn() {
        backend.createAccount("me@example.com", "secret");
        launch(null);
        Ui.click(activity, "Sign in");
        Ui.type(activity, "E-mail", "me@example.com");
        // The empty password gives the first toast and the wrong password the second, which
        // carries the backend's error code.
        Ui.click(activity, "Sign in"); // empty password
        Ui.waitFor(() -> ShadowToast.shownToastCount() == 1);
        Ui.type(activity, "Password", "wrong");
        Ui.click(activity, "Sign in");
        Ui.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid_credentials"));
        // The form stays open with the wrong password still typed, and no session is stored.
        assertTrue(Ui.find(activity, "wrong") instanceof EditText);
        assertNull(token());

        // The field is found by its current text and overwritten with the correct password.
        Ui.type(activity, "wrong", "secret");
        Ui.click(activity, "Sign in");
        Ui.waitForText(activity, "Countries");
        assertTrue(token() != null && Ui.find(activity, "Password") == null);
    }

    @Test
    public void passwordResetShowsStatusOrErrorCodeAndOtherEmailClears() {
        // The account has no password, so sign-in can only go through the reset flow, whose status
        // and error codes show as text.
        backend.createAccount("r@example.com", null);
        launch(null);
        Ui.click(activity, "Sign in");
        Ui.type(activity, "E-mail", "r@example.com");
        Ui.click(activity, "Forgot password?");
        Ui.waitForText(activity, "code_sent");
        Ui.type(activity, "Code from", "000");
        Ui.type(activity, "Password", "fresh");
        Ui.click(activity, "Set password");
        Ui.waitForText(activity, "invalid_code");
        // The code field is found by the 000 it now holds and is filled with the code the backend
        // issued.
        Ui.type(activity, "000", backend.resetCode("r@example.com"));
        Ui.click(activity, "Set password");
        Ui.waitForText(activity, "password_updated");

        // Other e-mail clears both the status line and the typed address.
        Ui.click(activity, "Other e-mail");
        Ui.waitFor(() -> Ui.find(activity, "password_updated") == null && Ui.find(activity, "r@example.com") == null);
    }

    @Test
    public void signOutStopsTheServiceClearsTheSessionAndShowsWelcome() {
        String session = backend.createAccount("out@example.com", "pw");
        // A session saved before launch opens the app straight on the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("talderix_auth", 0).edit().putString("token", session).commit();
        launch(null);
        Ui.waitForText(activity, "Countries");
        Ui.click(activity, "Account");
        Ui.click(activity, "Sign out");
        Ui.waitForText(activity, "Начать / Start");
        assertNull(token());
        // Drains every recorded service start and passes if any of them was the stop action, so
        // other starts in between do not matter.
        boolean stopped = false;
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            stopped |= "com.talderix.app.vpn.STOP".equals(started.getAction());
        }
        assertTrue(stopped);
    }

    @Test
    public void pushedMessageShowsOnceInTheDialogUntilOk() {
        String first = backend.addMessage("Support", "Maintenance tonight");
        String second = backend.addMessage("Support", "Back online");
        // The message id arrives as an intent extra, and its text stays in a dialog until OK is
        // pressed.
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("gamefor_message_id", first));
        Ui.waitForText(activity, "Maintenance tonight");
        Ui.click(activity, "OK");
        assertNull(Ui.find(activity, "Maintenance tonight"));

        // newIntent hands the second id to the activity that is already running.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("gamefor_message_id", second));
        Ui.waitForText(activity, "Back online");
        // Each id was fetched once, though the first one met two effect runs (create and resume)
        assertEquals(2, backend.requests().stream().filter(r -> r.startsWith("GET /messages/")).count());
    }
}
