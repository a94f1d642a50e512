/*
 * An effect body that copies the current value of source into target each time it is invoked,
 * whatever kind it was built with, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

/** Kind 5: copies the request flag into actionInProgress each time the flag changes. */
public final class StateSyncEffect implements ContentLambda {
    public final MutableState target;
    public final MutableState source;
    public final Object continuation;
    public final int kind;

    public StateSyncEffect(MutableState target, MutableState source, Object continuation, int kind) {
        this.target = target;
        this.source = source;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object unused) {
        // The value is copied as is, so target ends up holding the same object that source holds.
        this.target.setValue(this.source.getValue());
        return Unit.INSTANCE;
    }
}
