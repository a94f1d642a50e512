/*
 * Drives the welcome form's submit in two stages. An instance built without e-mail or password
 * serves as the click callback, and each click launches a second instance that carries the typed
 * e-mail and does the work as a background job. The job posts to the register or login endpoint,
 * stores the returned token as the session, switches the UI to signed in and registers the device.
 * The shared states show loading and route failures either to the activation form or to an error
 * message.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

import com.talderix.app.MainActivity;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Welcome's start action (sign-up with the e-mail) and, as a job, the sign-up or sign-in itself: a
 * null password registers the e-mail, a password signs in with it. Both end in the same session.
 */
public final class WelcomeSubmitLambda implements Function1Lambda, ContentLambda {
    public final AppViewModel viewModel;
    public final ProxyController proxyController;
    public final MainActivity activity;
    public final MutableState loading;
    public final MutableState requestFlag;
    public final MutableState authorized;
    public final MutableState inputText;
    public final MutableState showActivation;
    public final String email;
    public final String password;

    public WelcomeSubmitLambda(AppViewModel viewModel, ProxyController proxyController, MainActivity activity, MutableState loading, MutableState requestFlag, MutableState authorized, MutableState inputText, MutableState showActivation) {
        this(viewModel, proxyController, activity, loading, requestFlag, authorized, inputText, showActivation, null, null);
    }

    public WelcomeSubmitLambda(AppViewModel viewModel, ProxyController proxyController, MainActivity activity, MutableState loading, MutableState requestFlag, MutableState authorized, MutableState inputText, MutableState showActivation, String email, String password) {
        this.viewModel = viewModel;
        this.proxyController = proxyController;
        this.activity = activity;
        this.loading = loading;
        this.requestFlag = requestFlag;
        this.authorized = authorized;
        this.inputText = inputText;
        this.showActivation = showActivation;
        this.email = email;
        this.password = password;
    }

    /** Start: signs up with the e-mail in the background. */
    @Override
    public final Object invoke(Object email) {
        // Launches a fresh instance instead of running this one, because this one holds no e-mail.
        // Its password is null, so a click from welcome always takes the register path, and the
        // cast expects the callback to hand over the typed text as a String.
        DataLoadAction.launch(this.viewModel, null, new WelcomeSubmitLambda(this.viewModel, this.proxyController, this.activity, this.loading, this.requestFlag, this.authorized, this.inputText, this.showActivation, (String) email, null), 3);
        return Unit.INSTANCE;
    }

    /** The job. */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The platform's ANDROID_ID goes to register with the e-mail, and goes again to
        // registerDevice once a token exists.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Set before any request and reset in finally, so the loading indicator clears after
        // success and failure alike.
        this.loading.setValue(Boolean.TRUE);
        try {
            String body;
            if (this.password == null) {
                body = ApiClient.request("POST", "/auth/register", null, new JSONObject().put("email", this.email).put("deviceId", deviceId));
            } else {
                body = ApiClient.request("POST", "/auth/login", null, new JSONObject().put("email", this.email).put("password", this.password));
            }
            // Both endpoints are read with the same account parser. Any exception from the request
            // or the parse skips saving the session and lands in the catch.
            String token = ApiClient.parseAccountResponse(body).token;
            this.proxyController.saveSession(token);
            // requestFlag marks the main screen busy while the device is registered
            this.requestFlag.setValue(Boolean.TRUE);
            // The session is saved and authorized set before registerDevice runs, so the main
            // screen appears while registration is still going on.
            this.authorized.setValue(Boolean.TRUE);
            ApiClient.registerDevice(token, deviceId, Build.MODEL, "android");
        } catch (Exception e) {
            if (this.password == null) {
                // A known e-mail (or any failed sign-up) goes on to sign-in with the e-mail kept
                this.inputText.setValue(this.email);
                this.showActivation.setValue(Boolean.TRUE);
            } else {
                // The message is posted to the UI thread, carrying the ApiException's error code;
                // any other kind of exception is reported as http_error.
                activity.runOnUiThread(new ActivityRunnable(activity, e instanceof ApiException ? ((ApiException) e).errorCode : "http_error", 1));
            }
        } finally {
            // Runs on every exit, so a failed request never leaves the busy flag or the loading
            // state set to true.
            this.requestFlag.setValue(Boolean.FALSE);
            this.loading.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
