/*
 * Immutable; ScreenEffect builds these in label order for the exclusion list.
 */
package unnamed;

/** One row of the app-bypass list: an app's label and its package name. */
public final class ServerEntry {
    public final String name;
    public final String code;

    public ServerEntry(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
