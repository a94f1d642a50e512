/*
 * Wraps a name string; equality and hash come from the name alone.
 */
package unnamed;

/** The key of one preference; keys with the same name are equal. */
public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // name must be non-null, because equals and hashCode call it directly.
        return other instanceof PreferenceKey && name.equals(((PreferenceKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
