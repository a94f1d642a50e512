/*
 * An effect body that turns the activity's pending error and server pick into state changes. It
 * localizes the message, drops the in-progress flag, resets or retries on specific error codes,
 * and reconnects when a pick arrives while a tunnel is live. It holds every state holder that
 * resetSession and startVpnIfReady need and passes them along unchanged.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Runs on each change of the pending error, the reselected server or the language: shows the
 * error's text in the user's language, resets a dead session, refreshes the account after a
 * refused subscription, and reconnects to a newly chosen server while a tunnel is up.
 */
public final class DialogLambda implements ContentLambda {
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState actionInProgress;
    public final MutableState statusMessage;
    public final MutableState languageState;
    public final ProxyController proxyController;
    public final AppViewModel scope;
    public final MutableState serverState;
    public final MutableState connectionError;
    public final MutableState account;
    public final MutableState russiaServers;
    public final MutableState standardServers;
    public final MutableState screen;
    public final MutableState authorized;
    public final MutableState loading;
    public final MutableState loadError;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;

    /**
     * The continuation argument is accepted but not stored.
     */
    public DialogLambda(MainActivity activity, MutableState connectionStatus, MutableState actionInProgress, MutableState statusMessage, MutableState languageState, ProxyController proxyController, AppViewModel scope, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, Object continuation) {
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.actionInProgress = actionInProgress;
        this.statusMessage = statusMessage;
        this.languageState = languageState;
        this.proxyController = proxyController;
        this.scope = scope;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.account = account;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.screen = screen;
        this.authorized = authorized;
        this.loading = loading;
        this.loadError = loadError;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
    }

    @Override
    public final Object invoke(Object unusedScope, Object unused) {
        String error = (String) activity.pendingError.getValue();
        // The message is recomputed on every run, so clearing the pending error also clears it,
        // and a language change retranslates the same error.
        this.statusMessage.setValue(error != null ? MainActivity.getStatusMessage(activity, error, (String) this.languageState.getValue()) : null);
        if (error != null) {
            // Any error ends the running action, whichever branch follows.
            this.actionInProgress.setValue(Boolean.FALSE);
            // A dead session takes priority. Only other errors are checked for the subscription
            // code, and any remaining code just shows its text.
            if (ConnectJob.isSessionGone(error)) {
                MainActivity.resetSession(activity, this.connectionStatus, this.serverState, this.connectionError, this.proxyController, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized);
            } else if (error.equals("subscription_required")) {
                startVpn();
            }
        }
        // A non-null pick means a server was chosen. With the tunnel down nothing is started, and
        // the pick is only consumed.
        if (activity.selectedServer.getValue() != null) {
            if (MainActivity.isVpnRunning()) {
                // Set before starting so HeaderLambda.syncStatus keeps "connecting" until the
                // service reports.
                this.connectionStatus.setValue("connecting");
                startVpn();
            }
            // Cleared in both cases so the same pick cannot trigger a second reconnect on a later
            // run.
            activity.selectedServer.setValue(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * One place for the long argument list startVpnIfReady takes, shared by both branches.
     */
    private void startVpn() {
        MainActivity.startVpnIfReady(this.proxyController, this.scope, this.activity, this.connectionStatus, this.serverState, this.connectionError, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized,
                this.loading, this.loadError, this.selectedPool, this.serverMode, this.selectedServerId);
    }
}
