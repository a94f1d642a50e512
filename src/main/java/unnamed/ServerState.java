package unnamed;

/** What the main screen knows about the chosen server; ServerStateDetails carries its lines. */
public abstract class ServerState {
}
