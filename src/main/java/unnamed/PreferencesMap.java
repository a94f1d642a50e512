/*
 * Wraps a map with a frozen flag fixed at construction. set runs checkMutable first, so a frozen
 * instance throws IllegalStateException and leaves the map untouched.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Preferences by PreferenceKey, in insertion order; a frozen map takes no changes. */
public final class PreferencesMap {
    private final Map map;
    private final boolean frozen;

    public PreferencesMap(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }

    public PreferencesMap(Map map, boolean frozen) {
        // The passed map is kept, not copied, so the caller's later changes show through.
        this.map = map;
        this.frozen = frozen;
    }

    public void checkMutable() {
        if (frozen) {
            throw new IllegalStateException("Preferences read from a file cannot be changed.");
        }
    }

    public void set(PreferenceKey key, Object value) {
        checkMutable();
        map.put(key, value);
    }

    public Map asMap() {
        return Collections.unmodifiableMap(map);
    }
}
