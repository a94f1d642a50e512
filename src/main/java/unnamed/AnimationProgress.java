/*
 * A mutable holder for one animation's progress; setProgress stores the value unclamped.
 */
package unnamed;

/** How far a ViewAnimation has run, 0 to 1. */
public final class AnimationProgress {
    public float progress;

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
