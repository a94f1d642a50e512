/*
 * Bundles the main screen's connection, account, server-list, selection and language states with
 * the proxy controller, the view model and the activity. On invoke it passes them to
 * MainActivity.connectIfConfigured. It computes nothing itself: whatever the load produces arrives
 * through the MutableState objects it forwards, which are the same references it was built with.
 * Neither invoke argument is read, and the result is always Unit.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** Once per entry into the main screen: loads the account and the server lists (connectIfConfigured). */
public final class ServerPanelLambda implements ContentLambda {
    public final ProxyController proxyController;
    public final MainActivity activity;
    public final MutableState connectionStatus;
    public final MutableState serverState;
    public final MutableState connectionError;
    public final MutableState account;
    public final MutableState russiaServers;
    public final MutableState standardServers;
    public final MutableState screen;
    public final MutableState authorized;
    public final AppViewModel scope;
    public final MutableState loading;
    public final MutableState loadError;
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

    /**
     * Only references are stored, so connectIfConfigured sees each state's value at invoke time,
     * not at construction.
     */
    public ServerPanelLambda(ProxyController proxyController, MainActivity activity, MutableState connectionStatus, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, AppViewModel scope, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState serversLoading, MutableState serversError, MutableState serverDetails, MutableState serverList, MutableState languageState, MutableState regionServers, MutableState locationPromptShown, MutableState userLocationMode, Object continuation) {
        this.proxyController = proxyController;
        this.activity = activity;
        this.connectionStatus = connectionStatus;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.account = account;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.screen = screen;
        this.authorized = authorized;
        this.scope = scope;
        this.loading = loading;
        this.loadError = loadError;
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
        // The parameters are positional and most share the MutableState type, so swapping two of
        // them still compiles but mixes up the states. Keep this order identical to
        // connectIfConfigured's signature, with the activity last.
        MainActivity.connectIfConfigured(this.proxyController, this.scope, this.connectionStatus, this.serverState, this.connectionError, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized,
                this.loading, this.loadError, this.selectedPool, this.serverMode, this.selectedServerId, this.serversLoading, this.serversError, this.serverDetails, this.serverList, this.languageState, this.regionServers, this.activity);
        return Unit.INSTANCE;
    }
}
