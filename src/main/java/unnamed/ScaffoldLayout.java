/*
 * Creates the scaffold's vertical LinearLayout, emits it, then composes the slots inside it
 * through a ConditionalPipelineStep that holds them.
 */
package unnamed;

import android.widget.LinearLayout;

public final class ScaffoldLayout {
    private ScaffoldLayout() {
    }

    /**
     * A vertical layout in the container colour holding the top bar, the content, the bottom bar,
     * the snackbar host and the floating button; null slots are left out.
     */
    public static void scaffold(Object modifier, ContentLambda topBar, ContentLambda bottomBar, ContentLambda snackbarHost, ContentLambda floatingButton, int fabPosition, long containerColor, long contentColor, PipelineResource insets, PipelineContext content, Composer composer, int changed) {
        LinearLayout layout = new LinearLayout(composer.host.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A container colour of 0 leaves the default background; any other value is cast to an int
        // ARGB colour, which keeps its low 32 bits.
        if (containerColor != 0L) {
            layout.setBackgroundColor((int) containerColor);
        }
        composer.emit(layout);
        ComposeSupport.inside(layout, new ConditionalPipelineStep(fabPosition, topBar, content, snackbarHost, floatingButton, insets, bottomBar), composer);
    }
}
