/*
 * Serves two jobs from one class, picked by the constructor used: the state form runs as a job
 * through the two-argument invoke, and the activity form runs as a Runnable. Each form leaves the
 * other form's field null, so only the matching entry point works.
 */
package unnamed;

import com.talderix.app.MainActivity;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Kind 18, a job: loads the pushed message value (its id) and puts its text into state, which
 * shows the message dialog. Kind 1, run on the UI thread: the toast of a failed sign-in with the
 * backend's error code.
 */
public final class ActivityRunnable implements ContentLambda, Runnable {
    public final MutableState state;
    public final String value;
    public final MainActivity activity;
    public final int kind;

    /**
     * The continuation is accepted but not kept.
     */
    public ActivityRunnable(MutableState state, String value, Object continuation, int kind) {
        this.state = state;
        this.value = value;
        this.activity = null;
        this.kind = kind;
    }

    public ActivityRunnable(MainActivity activity, String value, int kind) {
        this.state = null;
        this.value = value;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        try {
            // No token: mask 12 drops the token and the body
            String body = ApiClient.requestWithDefaults(ApiClient.INSTANCE, "GET", "/messages/" + this.value, null, null, 12);
            // On success only the parsed text goes into state; the rest of the parsed message is
            // dropped.
            this.state.setValue(ApiClient.parseMessage(new JSONObject(body)).text);
        } catch (Exception e) {
            // A message that cannot be loaded shows no dialog
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        // The toast language follows the activity's current setting, and value is appended
        // unchanged, so a code such as http_error appears exactly as written.
        this.activity.showLocalizedToast(this.activity.language, "Не удалось войти: " + this.value, "Sign-in failed: " + this.value);
    }
}
