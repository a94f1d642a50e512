/*
 * Runs as a resume-time job with three steps. It refreshes the connection status, re-detects the
 * console proxy stage unless a start or stop is under way, and then hands the screen's states to
 * MainActivity.startVpnIfReady. The constructor only stores states that the screen owns, sharing
 * them by reference, so whatever the job writes shows on the screen at once.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Runs on each resume: the status from the tunnel flag, the proxy stage, and a refresh of the
 * account (so a payment made in the browser shows on return).
 */
public final class ResumeLambda implements ContentLambda {
    public final MainActivity activity;
    public final ProxyController proxyController;
    public final MutableState languageState;
    public final AppViewModel scope;
    public final MutableState connectionStatus;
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
    public final MutableState proxyMode;

    /**
     * The continuation argument is dropped; no field keeps it.
     */
    public ResumeLambda(MainActivity activity, ProxyController proxyController, MutableState languageState, AppViewModel scope, MutableState connectionStatus, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState proxyMode, Object continuation) {
        this.activity = activity;
        this.proxyController = proxyController;
        this.languageState = languageState;
        this.scope = scope;
        this.connectionStatus = connectionStatus;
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
        this.proxyMode = proxyMode;
    }

    @Override
    public final Object invoke(Object unusedScope, Object unused) {
        // Runs before the other two steps, so the calls after it see the refreshed connection
        // status.
        HeaderLambda.syncStatus(this.connectionStatus);
        // Leaves the stage alone while a start (3) or stop (5) is under way, so a resume in the
        // middle of a switch does not overwrite the pending stage.
        RoutingLambda.detectProxy(this.proxyMode);
        // Gets the same arguments as the main button's startVpn, so a resume and a tap go down one
        // path.
        MainActivity.startVpnIfReady(this.proxyController, this.scope, this.activity, this.connectionStatus, this.serverState, this.connectionError, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized,
                this.loading, this.loadError, this.selectedPool, this.serverMode, this.selectedServerId);
        // Both arguments are ignored; the job returns Unit.
        return Unit.INSTANCE;
    }
}
