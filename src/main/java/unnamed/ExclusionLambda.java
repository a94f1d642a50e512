package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Runs on each resume: the status from the tunnel flag, the proxy stage, and a refresh of the
 * account (so a payment made in the browser shows on return).
 */
public final class ExclusionLambda implements ContentLambda {
    public final MainActivity activity;
    public final ProxyController proxyController;
    public final MutableState languageState;
    public final AppViewModel scope;
    public final MutableState connectionStatus;
    public final MutableState connectionInfo;
    public final MutableState connectionError;
    public final MutableState activeServer;
    public final MutableState proxyClients;
    public final MutableState diagnosticsResults;
    public final MutableState serverConfig;
    public final MutableState authorized;
    public final MutableState proxyRunning;
    public final MutableState proxyAddress;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;
    public final MutableState proxyMode;

    public ExclusionLambda(MainActivity activity, ProxyController proxyController, MutableState languageState, AppViewModel scope, MutableState connectionStatus, MutableState connectionInfo, MutableState connectionError, MutableState activeServer, MutableState proxyClients, MutableState diagnosticsResults, MutableState serverConfig, MutableState authorized, MutableState proxyRunning, MutableState proxyAddress, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState proxyMode, Object continuation) {
        this.activity = activity;
        this.proxyController = proxyController;
        this.languageState = languageState;
        this.scope = scope;
        this.connectionStatus = connectionStatus;
        this.connectionInfo = connectionInfo;
        this.connectionError = connectionError;
        this.activeServer = activeServer;
        this.proxyClients = proxyClients;
        this.diagnosticsResults = diagnosticsResults;
        this.serverConfig = serverConfig;
        this.authorized = authorized;
        this.proxyRunning = proxyRunning;
        this.proxyAddress = proxyAddress;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
        this.proxyMode = proxyMode;
    }

    @Override
    public final Object invoke(Object unusedScope, Object unused) {
        HeaderLambda.syncStatus(this.connectionStatus);
        RoutingLambda.detectProxy(this.proxyMode);
        MainActivity.startVpnIfReady(this.proxyController, this.scope, this.activity, this.connectionStatus, this.connectionInfo, this.connectionError, this.activeServer, this.proxyClients, this.diagnosticsResults, this.serverConfig, this.authorized,
                this.proxyRunning, this.proxyAddress, this.selectedPool, this.serverMode, this.selectedServerId);
        return Unit.INSTANCE;
    }
}
