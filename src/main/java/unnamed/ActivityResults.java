/*
 * Gives composables a result launcher that survives recomposition by keeping it in the composer's
 * slot.
 */
package unnamed;

public final class ActivityResults {
    private ActivityResults() {
    }

    /**
     * A launcher registered once with the host's activity and kept in a slot; its callback is the
     * one of the latest pass.
     */
    public static ResultLauncher rememberLauncher(ResultContract contract, Function1Lambda callback, Composer composer) {
        Object slot = composer.rememberedValue();
        if (!(slot instanceof ResultLauncher)) {
            // Registering requires the host's context to be a BaseActivity; otherwise the cast
            // fails.
            slot = ((BaseActivity) composer.host.getContext()).registerLauncher(callback, contract);
            composer.updateRememberedValue(slot);
        }
        ResultLauncher launcher = (ResultLauncher) slot;
        // registerLauncher runs only once per slot, so request codes do not grow with each pass.
        launcher.callback = callback;
        return launcher;
    }
}
