/*
 * A single int tag, fixed at construction.
 */
package unnamed;

/**
 * The kind of an activity's result launcher; the launch input decides what happens.
 */
public final class LaunchContract {
    public final int kind;

    public LaunchContract(int kind) {
        this.kind = kind;
    }
}
