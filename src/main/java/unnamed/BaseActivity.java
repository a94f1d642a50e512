/*
 * Routes platform results back to composable callbacks. registerLauncher gives each launcher a
 * request code, and both onActivityResult and onRequestPermissionsResult look that code up to find
 * the callback. A back press goes through backDispatcher before the platform's own handling.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * The activity base of the UI runtime: result launchers by request code and the back dispatcher.
 */
public class BaseActivity extends Activity {
    public final HashMap<Integer, ResultLauncher> launchers = new HashMap<>();
    public final BackPressHandler backDispatcher = new BackPressHandler();

    /** Request codes count from 1; the contract is a type only. */
    public ResultLauncher registerLauncher(Function1Lambda callback, Object contract) {
        // Codes are the map size plus one, so they run 1, 2, 3 as launchers are added; this class
        // never removes a launcher, so codes stay unique.
        ResultLauncher launcher = new ResultLauncher(this, launchers.size() + 1, callback);
        launchers.put(launcher.requestCode, launcher);
        return launcher;
    }

    public BackPressHandler getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultLauncher launcher = launchers.get(requestCode);
        if (launcher != null) {
            // The callback gets the result code and data wrapped as an
            // Instrumentation.ActivityResult, while unknown codes fall through to the platform.
            launcher.callback.invoke(new Instrumentation.ActivityResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        ResultLauncher launcher = launchers.get(requestCode);
        if (launcher != null) {
            // Only the first permission's result counts, and an empty results array, as on a
            // cancelled request, reads as denied; an unknown code is dropped.
            launcher.callback.invoke(results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** The enabled back callbacks first, newest first; if none takes it, the activity's own back. */
    @Override
    public void onBackPressed() {
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }
}
