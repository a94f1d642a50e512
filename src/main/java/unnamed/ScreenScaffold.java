/*
 * Draws a sub-screen: its title at size 20, an always-enabled back button that calls onBack, then
 * the body in the same composer.
 */
package unnamed;

public final class ScreenScaffold {
    private ScreenScaffold() {
    }

    /**
     * A sub-screen: the title, a back button (an arrow, as the caller's language is not known
     * here), then the body.
     */
    public static void compose(String title, Function0Lambda onBack, ContentLambda body, Composer composer, int changed) {
        TextComposable.text(title, null, 0L, 20L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        ComposeSupport.button("←", true, onBack, composer);
        body.invoke(composer, 0);
    }
}
