/*
 * Caches a value in a composer slot and rebuilds it only when an input changed or the slot is
 * still empty.
 */
package unnamed;

public final class RememberHelper {
    private RememberHelper() {
    }

    /**
     * The value kept in one slot, made by init on first use or when one of the inputs changed.
     */
    public static Object remember(Object[] inputs, Function0Lambda init, Composer composer, int changed) {
        boolean inputsChanged = false;
        // The loop never stops early and |= does not short-circuit, so changed is called for every
        // input on every pass.
        for (Object input : inputs) {
            inputsChanged |= composer.changed(input);
        }
        Object value = composer.rememberedValue();
        // EMPTY marks a slot never written: on the first pass init runs and its result is stored,
        // and later passes return it until an input changes.
        if (inputsChanged || value == ComposerOps.EMPTY) {
            value = init.invoke();
            composer.updateRememberedValue(value);
        }
        return value;
    }
}
