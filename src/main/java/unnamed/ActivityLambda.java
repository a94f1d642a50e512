/*
 * Produces the activity's initial language state: a stored choice always wins, and the device
 * locale decides only when nothing is stored.
 */
package unnamed;

import java.util.Locale;

import com.talderix.app.MainActivity;

/** Kind 9: the language state, from the stored choice, else "ru" on a Russian device, else "en". */
public final class ActivityLambda implements Function0Lambda {
    public final int kind;
    public final MainActivity activity;

    public ActivityLambda(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Preferences are read on every invoke; a stored value is used as is, with no check that
        // it is "ru" or "en".
        String language = this.activity.getSharedPreferences("talderix_settings", 0).getString("language", null);
        if (language == null) {
            language = Equality.areEqual(Locale.getDefault().getLanguage(), "ru") ? "ru" : "en";
        }
        // A new mutable state comes back each call, so the caller has to keep it.
        return MutableStateFactory.mutableStateOf(language);
    }
}
