/*
 * An activity-result callback for the VPN consent request. It clears the waiting flag and checks
 * consent again through VpnService.prepare. It then either starts the tunnel with the same state
 * holders DialogLambda passes, or records the revoked-permission error. The server awaiting
 * connection is cleared on both paths.
 */
package unnamed;

import android.net.VpnService;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Back from the VPN consent dialog. The system is asked again rather than the result code read:
 * with consent given the start goes on, otherwise the revoked-permission error shows.
 */
public final class LauncherResultLambda implements Function1Lambda {
    /**
     * The server a connect is waiting for; it is null once the consent result has been handled.
     */
    public final MutableState pendingConnectServer;
    public final ProxyController proxyController;
    public final AppViewModel scope;
    public final MutableState awaitingPermission;
    public final MutableState permissionError;
    public final MutableState statusMessage;
    public final MutableState languageState;
    public final MutableState screen;
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState serverState;
    public final MutableState connectionError;
    public final MutableState account;
    public final MutableState russiaServers;
    public final MutableState standardServers;
    public final MutableState authorized;
    public final MutableState loading;
    public final MutableState loadError;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;

    /**
     * All twenty-one holders are stored as given, to be passed through unchanged.
     */
    public LauncherResultLambda(MutableState pendingConnectServer, ProxyController proxyController, AppViewModel scope, MutableState awaitingPermission, MutableState permissionError, MutableState statusMessage, MutableState languageState, MutableState screen, MainActivity activity, MutableState connectionStatus, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState authorized, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId) {
        this.pendingConnectServer = pendingConnectServer;
        this.proxyController = proxyController;
        this.scope = scope;
        this.awaitingPermission = awaitingPermission;
        this.permissionError = permissionError;
        this.statusMessage = statusMessage;
        this.languageState = languageState;
        this.screen = screen;
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.account = account;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.authorized = authorized;
        this.loading = loading;
        this.loadError = loadError;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
    }

    @Override
    public final Object invoke(Object result) {
        // Cleared first, so the waiting state ends whichever path follows.
        this.awaitingPermission.setValue(Boolean.FALSE);
        // VpnService.prepare returns null when consent is already held; a non-null intent means
        // consent is still needed.
        if (VpnService.prepare(this.activity) == null) {
            // Set before starting so HeaderLambda.syncStatus keeps "connecting" until the service
            // reports.
            this.connectionStatus.setValue("connecting");
            MainActivity.startVpnIfReady(this.proxyController, this.scope, this.activity, this.connectionStatus, this.serverState, this.connectionError, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized,
                    this.loading, this.loadError, this.selectedPool, this.serverMode, this.selectedServerId);
        } else {
            this.permissionError.setValue("vpn_permission_revoked");
            // Shown (and relocalized) by DialogLambda like the service's errors.
            this.activity.pendingError.setValue("vpn_permission_revoked");
            // Status drops to disconnected because no tunnel starts without consent.
            this.connectionStatus.setValue("disconnected");
        }
        // Cleared on both paths, so a later result cannot reuse the old choice.
        this.pendingConnectServer.setValue(null);
        return Unit.INSTANCE;
    }
}
