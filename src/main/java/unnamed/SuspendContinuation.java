/*
 * The continuation frame for SuspendOps.execute. Across suspensions it keeps the scope, state and
 * iterator. On resumption it stores the result and re-enters execute with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public ScopeHandle scope;
    public MutableState state;
    public ElementIterator iterator;

    public Object result;
    public int label;

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, so execute continues with
        // this frame instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return SuspendOps.execute(null, 0L, this);
    }
}
