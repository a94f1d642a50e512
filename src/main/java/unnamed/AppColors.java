/*
 * Holds the app's shared colour constants as packed ARGB longs.
 */
package unnamed;

public final class AppColors {
    /** The screen background: a dark navy, under the app's light text colours. */
    public static final long background = 0xFF06111FL;

    private AppColors() {
    }
}
