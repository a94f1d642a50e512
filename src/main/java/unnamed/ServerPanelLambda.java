package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** Once per entry into the main screen: loads the account and the server lists (connectIfConfigured). */
public final class ServerPanelLambda implements ContentLambda {
    public final ProxyController proxyController;
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState connectionInfo;
    public final MutableState connectionError;
    public final MutableState activeServer;
    public final MutableState proxyClients;
    public final MutableState diagnosticsResults;
    public final MutableState serverConfig;
    public final MutableState authorized;
    public final AppViewModel scope;
    public final MutableState proxyRunning;
    public final MutableState proxyAddress;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;
    public final MutableState serversLoading;
    public final MutableState serversError;
    public final MutableState serverDetails;
    public final MutableState serverList;
    public final MutableState languageState;
    public final MutableState regionServers;
    public final MutableState locationPromptShown;
    public final MutableState userLocationMode;

    public ServerPanelLambda(ProxyController proxyController, MainActivity activity, MutableState connectionStatus, MutableState connectionInfo, MutableState connectionError, MutableState activeServer, MutableState proxyClients, MutableState diagnosticsResults, MutableState serverConfig, MutableState authorized, AppViewModel scope, MutableState proxyRunning, MutableState proxyAddress, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState serversLoading, MutableState serversError, MutableState serverDetails, MutableState serverList, MutableState languageState, MutableState regionServers, MutableState locationPromptShown, MutableState userLocationMode, Object continuation) {
        this.proxyController = proxyController;
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.connectionInfo = connectionInfo;
        this.connectionError = connectionError;
        this.activeServer = activeServer;
        this.proxyClients = proxyClients;
        this.diagnosticsResults = diagnosticsResults;
        this.serverConfig = serverConfig;
        this.authorized = authorized;
        this.scope = scope;
        this.proxyRunning = proxyRunning;
        this.proxyAddress = proxyAddress;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
        this.serversLoading = serversLoading;
        this.serversError = serversError;
        this.serverDetails = serverDetails;
        this.serverList = serverList;
        this.languageState = languageState;
        this.regionServers = regionServers;
        this.locationPromptShown = locationPromptShown;
        this.userLocationMode = userLocationMode;
    }

    @Override
    public final Object invoke(Object unusedScope, Object unused) {
        MainActivity.connectIfConfigured(this.proxyController, this.scope, this.connectionStatus, this.connectionInfo, this.connectionError, this.activeServer, this.proxyClients, this.diagnosticsResults, this.serverConfig, this.authorized,
                this.proxyRunning, this.proxyAddress, this.selectedPool, this.serverMode, this.selectedServerId, this.serversLoading, this.serversError, this.serverDetails, this.serverList, this.languageState, this.regionServers, this.activity);
        return Unit.INSTANCE;
    }
}
