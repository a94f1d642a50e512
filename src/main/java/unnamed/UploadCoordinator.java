/*
 * An abstract sender holding two CriticalSectionRunner instances, an Android Context and an
 * UploadScheduler, all set once in the constructor. Subclasses implement upload for a request and
 * its attempt number.
 */
package unnamed;

import android.content.Context;

/** Sends requests; NetworkRetryTask runs one attempt through the guard and store. */
public abstract class UploadCoordinator {
    public final CriticalSectionRunner guard;
    public final CriticalSectionRunner store;
    public final Context context;
    public final UploadScheduler scheduler;

    public UploadCoordinator(CriticalSectionRunner guard, CriticalSectionRunner store, Context context, UploadScheduler scheduler) {
        this.guard = guard;
        this.store = store;
        this.context = context;
        this.scheduler = scheduler;
    }

    public abstract void upload(RequestContext request, int attempt);
}
