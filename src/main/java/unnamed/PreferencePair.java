package unnamed;

/** A key and value handed to a new preferences map (none are). */
public final class PreferencePair {
}
