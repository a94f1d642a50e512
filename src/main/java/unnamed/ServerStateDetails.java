/*
 * The ServerState case that carries the chosen server's two detail lines.
 */
package unnamed;

public final class ServerStateDetails extends ServerState {
    public final ServerDetails details;

    public ServerStateDetails(ServerDetails details) {
        this.details = details;
    }
}
