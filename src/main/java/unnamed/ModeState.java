package unnamed;

public interface ModeState {
}
