/*
 * Pairs a scope with one job so the job can run as a thread body, and tidies the scope's job set
 * when the body ends.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Runs one job of a scope on a worker thread: job.invoke(scope, null).
 */
public final class DataLoadAction implements Runnable {
    public final AppViewModel scope;
    public final ContentLambda job;

    public DataLoadAction(AppViewModel scope, ContentLambda job) {
        this.scope = scope;
        this.job = job;
    }

    @Override
    public void run() {
        // The finally drops this thread from the scope's job set even if the job throws. The set
        // is locked because other threads share it.
        try {
            job.invoke(scope, null);
        } finally {
            synchronized (scope.jobs) {
                scope.jobs.remove(Thread.currentThread());
            }
        }
    }

    /** Starts the job in the scope; the context and start mode are not used. */
    public static Thread launch(AppViewModel scope, Object context, ContentLambda job, int mode) {
        return scope.launch(job);
    }

    public static List listOf(Object... items) {
        return Arrays.asList(items);
    }
}
