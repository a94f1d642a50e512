/*
 * The idle state as a single shared instance; since the class has no fields, it can be compared by
 * identity.
 */
package unnamed;

// Idle: nothing checked yet, or the last check ended without an update
public final class UpdateIdle extends UpdateState {
    public static final UpdateIdle INSTANCE = new UpdateIdle();

    private UpdateIdle() {
    }
}
