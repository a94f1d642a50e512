package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object value;

    public FlowAbortException(FlowConsumer value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Do not create a stacktrace for this exception, clean it
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
