/*
 * Ties a host view to one Composer that outlives every pass. setContent lists the view in the
 * shared instances and recomposes, recompose redraws the whole content, and detaching removes the
 * view from instances and disposes the composer.
 */
package unnamed;

import android.content.Context;

/**
 * Shows a composable: each pass clears the views and runs the root content again, which emits the
 * views anew while the composer keeps the remembered state.
 */
public final class ComposeHostView extends HostView {
    public final Composer composer = new Composer();
    public ContentLambda content;

    public ComposeHostView(Context context) {
        super(context);
    }

    public void setParentCompositionContext(Object parent) {
    }

    public void setContent(ContentLambda content) {
        this.content = content;
        synchronized (instances) {
            instances.remove(this);
            // Removing before adding keeps the view in instances only once, even when setContent
            // is called again.
            instances.add(this);
        }
        recompose();
    }

    @Override
    public void recompose() {
        // With no content set yet, nothing is cleared or drawn.
        if (content == null) {
            return;
        }
        // The focused view is noted before the views are cleared, because clearing removes it.
        composer.focused = findFocus();
        removeAllViews();
        // startPass must come before the content runs and endPass after it; during the pass the
        // composer's host is this view, which other code uses as the context.
        composer.startPass(this);
        content.invoke(composer, 1);
        composer.endPass();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (instances) {
            instances.remove(this);
        }
        composer.dispose();
    }
}
