/*
 * Lays out the scaffold's slots as plain views under the composer's current parent, in a fixed
 * order: top bar, content, bottom bar, snackbar host, floating button.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class ScaffoldHost {
    private ScaffoldHost() {
    }

    /**
     * Emits the scaffold's slots in order, skipping null ones: the content gets the space the
     * others leave.
     */
    public static void emitSlots(int fabPosition, ContentLambda topBar, PipelineContext content, ContentLambda snackbarHost, ContentLambda floatingButton, PipelineResource insets, ContentLambda bottomBar, Composer composer, int changed) {
        if (topBar != null) {
            topBar.invoke(composer, 0);
        }
        if (content != null) {
            // The content gets a FrameLayout with zero height and weight 1, so in the vertical
            // parent it takes whatever height the other slots leave.
            FrameLayout frame = new FrameLayout(composer.host.getContext());
            frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            composer.emit(frame);
            // The composer's parent is switched to the frame so the content's views land inside
            // it. It is then restored so the later slots go back to the outer layout.
            ViewGroup outer = composer.parent;
            composer.parent = frame;
            content.invoke(null, composer, 0);
            composer.parent = outer;
        }
        if (bottomBar != null) {
            bottomBar.invoke(composer, 0);
        }
        if (snackbarHost != null) {
            snackbarHost.invoke(composer, 0);
        }
        if (floatingButton != null) {
            floatingButton.invoke(composer, 0);
        }
    }
}
