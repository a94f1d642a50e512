/*
 * A singleton state with no fields; the private constructor leaves INSTANCE as its only instance.
 */
package unnamed;

// The update job is asking the backend for the latest version
public final class UpdateChecking extends UpdateState {
    public static final UpdateChecking INSTANCE = new UpdateChecking();

    private UpdateChecking() {
    }
}
