/*
 * Reads the bypass list from a private preferences file (mode 0).
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExcludedAppsProvider {
    private ExcludedAppsProvider() {
    }

    /**
     * The packages the user keeps out of the tunnel (the app-bypass list).
     */
    public static List<String> getExcludedApps(Context context) {
        // A missing key gives an empty list. The elements are copied into a new list, so callers
        // can change it without touching the stored set, and the order is the set's.
        return new ArrayList<>(context.getSharedPreferences("talderix_exclusions", 0).getStringSet("excluded_packages", Collections.<String>emptySet()));
    }
}
