/*
 * An update state carrying download progress that is fixed at creation, so each new progress value
 * needs a new instance.
 */
package unnamed;

// The package is downloading; progress is a percentage, or null while the size is unknown
public final class UpdateDownloading extends UpdateState {
    public final Number progress;

    public UpdateDownloading(Integer progress) {
        this.progress = progress;
    }
}
