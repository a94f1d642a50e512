/*
 * Keeps back callbacks in the order they were added and offers each press to them, newest first.
 * The composable side keeps one callback per group in a composer slot and updates it on every
 * pass, rather than adding a new one.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The activity's back dispatcher, and the composable that keeps a back handler while its group
 * is shown.
 */
public final class BackPressHandler {
    public final ArrayList<BackCallback> callbacks = new ArrayList<>();

    /**
     * owner is not stored; a callback leaves the list only through remove.
     */
    public void addCallback(BackCallback callback, Object owner) {
        callbacks.add(callback);
    }

    public void remove(BackCallback callback) {
        callbacks.remove(callback);
    }

    /** True if an enabled callback, newest first, took the back press. */
    public boolean dispatch() {
        // Walking from the end gives the most recent callback priority: with A and then B added
        // and both enabled, B is asked first, and A only if B declines.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = callbacks.get(i);
            if (callback.enabled && callback.handleBack()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps one callback in a slot, added once; each pass sets its action and whether it is
     * enabled. Leaving the group removes it.
     */
    public static void register(boolean enabled, Function0Lambda onBack, Composer composer, int changed, int defaults) {
        Object slot = composer.rememberedValue();
        if (!(slot instanceof BackCallback)) {
            slot = new BackCallback(0, onBack, false);
            ((BaseActivity) composer.host.getContext()).getBackDispatcher().addCallback((BackCallback) slot, composer.host);
            composer.updateRememberedValue(slot);
        }
        BackCallback callback = (BackCallback) slot;
        callback.target = onBack;
        callback.enabled = enabled;
    }
}
