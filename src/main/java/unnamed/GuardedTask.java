package unnamed;

/** A section run under a guard; entering it proves the guard can be had. */
public final class GuardedTask implements Function0Lambda {
    public final CriticalSectionRunner ref;
    public final int kind;

    public GuardedTask(CriticalSectionRunner ref, int kind) {
        this.ref = ref;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
