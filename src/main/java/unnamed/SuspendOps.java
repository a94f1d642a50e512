/*
 * A coroutine-style helper whose execute always returns Unit at once without suspending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SuspendOps {
    private SuspendOps() {
    }

    /**
     * Reuses the caller's frame when it is re-entering (label flagged), else wraps the continuation
     * in a new one, and completes at once.
     */
    public static Object execute(Object scope, long timeout, Continuation continuation) {
        SuspendContinuation frame;
        // The top bit of the label marks a frame that is being resumed. Subtracting
        // Integer.MIN_VALUE clears that bit, so a label of 0x80000001 becomes 1.
        if (continuation instanceof SuspendContinuation && (((SuspendContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendContinuation(continuation);
        }
        return Unit.INSTANCE;
    }
}
