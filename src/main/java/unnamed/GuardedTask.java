/*
 * A no-argument section that keeps its runner and a kind tag beside it.
 */
package unnamed;

/** A section run under a guard; entering it proves the guard can be had. */
public final class GuardedTask implements Function0Lambda {
    public final CriticalSectionRunner store;
    public final int kind;

    public GuardedTask(CriticalSectionRunner store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
