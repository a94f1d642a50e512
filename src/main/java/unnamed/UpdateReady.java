/*
 * An update state holding the version string of the downloaded package, set once in the
 * constructor.
 */
package unnamed;

// The package is downloaded (MainActivity.pendingUpdate) and can be installed
public final class UpdateReady extends UpdateState {
    public final String version;

    public UpdateReady(String version) {
        this.version = version;
    }
}
