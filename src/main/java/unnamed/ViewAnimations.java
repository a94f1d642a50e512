/*
 * Copies the animation state's progress into the view's alpha, so the view keeps that value once
 * the fade is over.
 */
package unnamed;

import android.view.View;

public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** Leaves the view at the animation's final alpha once the fade has ended. */
    public static void notifyEnd(ViewAnimation animation, View view) {
        view.setAlpha(animation.state.progress);
    }
}
