/*
 * Runs one upload attempt for a request on behalf of UploadCoordinator. It first runs a
 * GuardedTask over the coordinator's store through the guard runner, then checks the active
 * network and either uploads with the current attempt count or hands a RescheduleTask to the
 * guard. A CriticalSectionException from any of these steps schedules the same request with the
 * attempt count plus one, and completion runs afterwards either way.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class NetworkRetryTask implements Runnable {
    public final UploadCoordinator host;
    public final RequestContext request;
    public final int attempt;
    public final Runnable completion;

    public NetworkRetryTask(UploadCoordinator host, RequestContext request, int attempt, Runnable completion) {
        this.host = host;
        this.request = request;
        this.attempt = attempt;
        this.completion = completion;
    }

    @Override
    public void run() {
        RequestContext req = this.request;
        int count = this.attempt;
        Runnable done = this.completion;
        UploadCoordinator self = this.host;
        CriticalSectionRunner signal = self.guard;

        try {
            CriticalSectionRunner ref = self.store;
            // A null store throws NullPointerException, which the catch below does not handle,
            // though completion still runs.
            Objects.requireNonNull(ref);
            signal.runCriticalSection(new GuardedTask(ref, 1));

            // Connectivity gate
            ConnectivityManager cm = (ConnectivityManager)
                    self.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that counts as not
            // connected.
            NetworkInfo active = cm.getActiveNetworkInfo();

            boolean connected = active != null && active.isConnected();

            // The offline path reschedules with the same count; only the exception path below
            // increments it.
            if (connected) {
                self.upload(req, count);
            } else {
                // Not connected: hand the request back through the guard
                signal.runCriticalSection(new RescheduleTask(self, req, count));
            }
        } catch (CriticalSectionException e) {
            // Schedule the next attempt
            self.scheduler.schedule(req, count + 1, false);
        } finally {
            done.run();
        }
    }
}
