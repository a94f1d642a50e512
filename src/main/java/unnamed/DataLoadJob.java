/*
 * An account-hub job that reads the session token from preferences and fetches the device list. It
 * publishes the result, progress and failure through four state holders.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import kotlin.Unit;

/**
 * The devices job of the account hub (kind 3): loads the account's devices into listState, with
 * loadingState around the call, doneState once loaded and errorState holding the failure.
 */
public final class DataLoadJob implements ContentLambda {
    public final int kind;
    public final MutableState listState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState doneState;

    public DataLoadJob(MutableState listState, MutableState loadingState, MutableState errorState, MutableState doneState, Object continuation, int kind) {
        this.kind = kind;
        this.listState = listState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.doneState = doneState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The loading flag is raised and the old error cleared first, so a retry never shows a
        // stale failure while it runs.
        this.loadingState.setValue(Boolean.TRUE);
        this.errorState.setValue(null);
        try {
            // The job gets no context: the session token is read through the newest live host.
            Context context;
            synchronized (HostView.instances) {
                // With no live host the index is -1. The resulting exception lands in the generic
                // catch, and its message becomes the error.
                context = ((View) HostView.instances.content[HostView.instances.size - 1]).getContext();
            }
            String token = context.getSharedPreferences("talderix_auth", 0).getString("token", null);
            this.listState.setValue(ApiClient.INSTANCE.fetchDevices(token));
            this.doneState.setValue(Boolean.TRUE);
        } catch (ApiException e) {
            this.errorState.setValue(e.errorCode);
        } catch (Exception e) {
            this.errorState.setValue(e.getMessage());
        } finally {
            // This sits in finally so the loading flag drops on success and on failure alike.
            this.loadingState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
