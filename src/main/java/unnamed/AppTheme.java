/*
 * A theme wrapper with no styling: dark, dynamic and changed are ignored, and the content always
 * gets 1.
 */
package unnamed;

public final class AppTheme {
    private AppTheme() {
    }

    /** The app's theme holds no values of its own: the content runs as it is. */
    public static void apply(boolean dark, boolean dynamic, ContentLambda content, Composer composer, int changed) {
        content.invoke(composer, 1);
    }
}
