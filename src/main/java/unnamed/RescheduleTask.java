/*
 * A deferred job that, when run, passes its stored request and attempt count straight back to the
 * host's scheduler.
 */
package unnamed;

/** Hands the request back to the scheduler with the attempt count unchanged. */
public final class RescheduleTask implements Function0Lambda {
    public final UploadCoordinator host;
    public final RequestContext request;
    public final int attempt;

    public RescheduleTask(UploadCoordinator host, RequestContext request, int attempt) {
        this.host = host;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public final Object invoke() {
        host.scheduler.schedule(request, attempt, false);
        // Returns null; the job's only effect is the scheduling call.
        return null;
    }
}
