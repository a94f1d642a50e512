/*
 * Both lines are set once in the constructor and never change; a ServerStateDetails carries an
 * instance.
 */
package unnamed;

/** The two detail lines of the chosen server: its provider and its status. */
public final class ServerDetails {
    public final String primaryLine;
    public final String secondaryLine;

    public ServerDetails(String primaryLine, String secondaryLine) {
        this.primaryLine = primaryLine;
        this.secondaryLine = secondaryLine;
    }
}
