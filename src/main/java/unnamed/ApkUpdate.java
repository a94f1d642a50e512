/*
 * An immutable pair that ties a package file on disk to its version string.
 */
package unnamed;

import java.io.File;

// A downloaded update package and the version it installs
public final class ApkUpdate {
    public final File file;
    public final String version;

    public ApkUpdate(File file, String version) {
        this.file = file;
        this.version = version;
    }
}
