/*
 * Keeps the running job's scope in the composer's remembered-value slot, so a later pass can
 * compare keys and cancel it.
 */
package unnamed;

/**
 * Launched effects: a block runs as a job on entering the composition and again, in a new scope
 * after the old one is cancelled, whenever one of its keys changes. Leaving the group cancels it.
 */
public final class Effects {
    private Effects() {
    }

    public static void launchedEffect(Composer composer, ContentLambda block, Object key) {
        // The key comparison is an argument, so it runs before launch reads the remembered value.
        launch(composer, composer.changed(key), block);
    }

    public static void launchedEffect(Object key1, Object key2, Object key3, ContentLambda block, Composer composer) {
        // Not short-circuited: each key has its slot.
        launch(composer, composer.changed(key1) | composer.changed(key2) | composer.changed(key3), block);
    }

    /** A new scope; the caller keeps it in its own slot. */
    public static AppViewModel rememberScope(Composer composer) {
        return new AppViewModel();
    }

    static void launch(Composer composer, boolean changed, ContentLambda block) {
        Object slot = composer.rememberedValue();
        // EMPTY marks a first pass with nothing stored. In a three-key effect where only key2
        // changed, changed is true and the old scope is cancelled.
        if (changed || slot == ComposerOps.EMPTY) {
            if (slot instanceof AppViewModel) {
                ((AppViewModel) slot).cancel();
            }
            AppViewModel scope = new AppViewModel();
            composer.updateRememberedValue(scope);
            scope.launch(block);
        }
    }
}
