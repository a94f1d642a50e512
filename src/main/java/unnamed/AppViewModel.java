/*
 * Launches each job on a new thread and keeps every thread it started in a list, so cancel can
 * reach them later.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The scope of background jobs: each job runs on its own daemon thread; cancel() interrupts the
 * ones still running.
 */
public final class AppViewModel {
    /** Live job threads; guarded by itself. */
    public final ArrayList<Thread> jobs = new ArrayList<>();

    public Thread launch(ContentLambda job) {
        Thread thread = new Thread(new DataLoadAction(this, job));
        thread.setDaemon(true);
        synchronized (jobs) {
            // The thread is listed before it starts, so a cancel that runs in between still
            // reaches it.
            jobs.add(thread);
        }
        thread.start();
        return thread;
    }

    public void cancel() {
        synchronized (jobs) {
            for (Thread thread : jobs) {
                // An interrupt only asks the thread to stop, so a job that never checks for it
                // keeps running.
                thread.interrupt();
            }
        }
    }
}
