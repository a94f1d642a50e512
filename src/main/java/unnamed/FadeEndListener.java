/*
 * When an animation ends, this listener pins its state's progress at 1 and then notifies
 * ViewAnimations with the animation and view. Because of that order, end handling always sees a
 * finished progress, even if the last frame stopped short.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeEndListener extends AnimatorListenerAdapter {
    public final ViewAnimation animation;
    public final View view;

    public FadeEndListener(ViewAnimation animation, View view) {
        super();
        this.animation = animation;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animation.state.setProgress(1.0f);
        ViewAnimations.notifyEnd(this.animation, this.view);
    }
}
