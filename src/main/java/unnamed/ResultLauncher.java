/*
 * Sends an intent or a permission request from the activity under a fixed request code. The answer
 * comes back through the callback, which can be swapped because the field is mutable.
 */
package unnamed;

import android.content.Intent;

/**
 * Starts an activity (Intent input) or asks for a permission (String input) under its request
 * code; BaseActivity hands the answer to callback.
 */
public final class ResultLauncher {
    public final BaseActivity activity;
    public final int requestCode;
    public Function1Lambda callback;

    public ResultLauncher(BaseActivity activity, int requestCode, Function1Lambda callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /** ActivityNotFoundException reaches the caller. */
    public void launch(Object input) {
        if (input instanceof Intent) {
            activity.startActivityForResult((Intent) input, requestCode);
        } else {
            // Any input that is not an Intent is cast to String, so any other type throws
            // ClassCastException; each launch asks for exactly one permission.
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        }
    }
}
