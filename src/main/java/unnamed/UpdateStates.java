package unnamed;

// Idle: nothing checked yet, or the last check ended without an update
public final class UpdateStates extends UpdateState {
    public static final UpdateStates INSTANCE = new UpdateStates();

    private UpdateStates() {
    }
}
