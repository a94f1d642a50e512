package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public ScopeHandle scope;
    public StateHolder state;
    public ElementIterator iterator;

    public Object result;
    public int label;

    public SuspendContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendOps.execute(null, 0L, this);
    }
}
