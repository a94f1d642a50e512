/*
 * A single-method interface for scheduling one attempt of a request, with force as an extra flag.
 */
package unnamed;

public interface UploadScheduler {
    void schedule(RequestContext request, int attempt, boolean force);
}
