/*
 * Opens the private "talderix_auth" preferences once in the constructor; getSessionToken and
 * saveSession read and write its "token" entry.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the account's session token in the "talderix_auth" preferences. resetSession clears the
 * whole file through prefs.
 */
public final class ProxyController {
    public final SharedPreferences prefs;

    public ProxyController(Context context) {
        // Mode 0 is MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("talderix_auth", 0);
    }

    public final String getSessionToken() {
        // Null until a token has been saved.
        return this.prefs.getString("token", null);
    }

    /** commit() so the token is on disk before the main screen reads it. */
    public final void saveSession(String token) {
        this.prefs.edit().putString("token", token).commit();
    }
}
