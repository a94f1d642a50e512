/*
 * Composable body that emits one text label for a step button, choosing the text from
 * showEllipsis, the current index and the number of steps.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;

// Label of the step button: an ellipsis, "Next" or "Submit"
public final class StepButtonContent implements Function3Lambda {
    public final boolean showEllipsis;
    public final int index;
    public final List steps;

    public StepButtonContent(boolean showEllipsis, int index, List steps) {
        this.showEllipsis = showEllipsis;
        this.index = index;
        this.steps = steps;
    }

    /**
     * p1 is unused; p2 is the Composer and p3 an int whose bits shouldExecute inspects.
     */
    @Override public final Object invoke(Object p1, Object p2, Object p3) {
        Composer composer = (Composer) p2;
        int intVal = (Integer) p3;
        if (composer.shouldExecute(intVal & 1, (intVal & 0x11) != 16)) {
            String fragmentString;
            if (showEllipsis) {
                fragmentString = "…";
            } else {
                // Each index before the last step gets Next; the last step, any later index and an
                // empty list (lastIndex -1) get Submit: with 3 steps, index 1 shows Next and index
                // 2 shows Submit.
                int lastIndex = steps.size() - 1;
                fragmentString = index < lastIndex ? "Далее / Next →" : "Подтвердить / Submit";
            }
            TextComposable.text(fragmentString, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        } else {
            // When the composer reports no work, no text is emitted and the group is skipped.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
