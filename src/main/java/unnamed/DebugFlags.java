/*
 * Reads a developer system property; an unset property gives false.
 */
package unnamed;

public final class DebugFlags {
    private DebugFlags() {
    }

    /** The "show layout bounds" developer setting. */
    public static boolean isLayoutBoundsEnabled() {
        return android.os.SystemProperties.getBoolean("debug.layout", false);
    }
}
