package unnamed;

public final class DebugFlags {
    private DebugFlags() {
    }

    /** The "show layout bounds" developer setting; the app never turns it on. */
    public static boolean isLayoutBoundsEnabled() {
        return false;
    }
}
