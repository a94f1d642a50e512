package unnamed;

import android.net.VpnService;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Back from the VPN consent dialog. The system is asked again rather than the result code read:
 * with consent given the start goes on, otherwise the revoked-permission error shows.
 */
public final class LauncherResultLambda implements Function1Lambda {
    public final MutableState pendingConnectServer;
    public final ProxyController proxyController;
    public final AppViewModel scope;
    public final MutableState awaitingPermission;
    public final MutableState permissionError;
    public final MutableState statusMessage;
    public final MutableState languageState;
    public final MutableState serverConfig;
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState connectionInfo;
    public final MutableState connectionError;
    public final MutableState activeServer;
    public final MutableState proxyClients;
    public final MutableState diagnosticsResults;
    public final MutableState authorized;
    public final MutableState proxyRunning;
    public final MutableState proxyAddress;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;

    public LauncherResultLambda(MutableState pendingConnectServer, ProxyController proxyController, AppViewModel scope, MutableState awaitingPermission, MutableState permissionError, MutableState statusMessage, MutableState languageState, MutableState serverConfig, MainActivity activity, MutableState connectionStatus, MutableState connectionInfo, MutableState connectionError, MutableState activeServer, MutableState proxyClients, MutableState diagnosticsResults, MutableState authorized, MutableState proxyRunning, MutableState proxyAddress, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId) {
        this.pendingConnectServer = pendingConnectServer;
        this.proxyController = proxyController;
        this.scope = scope;
        this.awaitingPermission = awaitingPermission;
        this.permissionError = permissionError;
        this.statusMessage = statusMessage;
        this.languageState = languageState;
        this.serverConfig = serverConfig;
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.connectionInfo = connectionInfo;
        this.connectionError = connectionError;
        this.activeServer = activeServer;
        this.proxyClients = proxyClients;
        this.diagnosticsResults = diagnosticsResults;
        this.authorized = authorized;
        this.proxyRunning = proxyRunning;
        this.proxyAddress = proxyAddress;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
    }

    @Override
    public final Object invoke(Object result) {
        this.awaitingPermission.setValue(Boolean.FALSE);
        if (VpnService.prepare(this.activity) == null) {
            this.connectionStatus.setValue("connecting");
            MainActivity.startVpnIfReady(this.proxyController, this.scope, this.activity, this.connectionStatus, this.connectionInfo, this.connectionError, this.activeServer, this.proxyClients, this.diagnosticsResults, this.serverConfig, this.authorized,
                    this.proxyRunning, this.proxyAddress, this.selectedPool, this.serverMode, this.selectedServerId);
        } else {
            this.permissionError.setValue("vpn_permission_revoked");
            // Shown (and relocalized) by DialogLambda like the service's errors.
            this.activity.pendingError.setValue("vpn_permission_revoked");
            this.connectionStatus.setValue("disconnected");
        }
        this.pendingConnectServer.setValue(null);
        return Unit.INSTANCE;
    }
}
