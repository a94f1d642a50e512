/*
 * Owns one AnimationProgress, created together with the object and never replaced.
 */
package unnamed;

public final class ViewAnimation {
    public final AnimationProgress state = new AnimationProgress();
}
