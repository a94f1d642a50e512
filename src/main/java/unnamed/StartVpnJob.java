/*
 * Refreshes the account and, when the status state reads "connecting", saves the choices, fetches
 * a profile and starts the service. All of this runs inside one try block. An ApiException whose
 * code ConnectJob.isSessionGone accepts resets the whole session through
 * MainActivity.resetSession. Any other failure goes through fail, which chooses between ending the
 * connect and recording a load error. Loading is set to false in the finally block, so it is never
 * left true after a failure.
 */
package unnamed;

import android.content.Intent;

import kotlin.Unit;

import com.talderix.app.MainActivity;
import com.talderix.app.vpn.GameVpnService;

/**
 * Refreshes the account and, while the status is "connecting", starts the tunnel: the profile of
 * the chosen server is fetched here (the backend's access check on every connect), left in
 * ComposeHelper's take-once cache, and GameVpnService is started (RESTART when a tunnel is up).
 * Argument order as MainActivity.startVpnIfReady passes it.
 */
public final class StartVpnJob implements ContentLambda {
    public final MutableState loading;
    public final MutableState loadError;
    public final MutableState account;
    public final ProxyController proxyController;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;
    public final MainActivity activity;
    public final String token;
    public final MutableState status;
    public final MutableState serverState;
    public final MutableState connectionError;
    public final MutableState russiaServers;
    public final MutableState standardServers;
    public final MutableState screen;
    public final MutableState authorized;

    /**
     * Every state is kept by reference, so writes made in invoke reach whatever reads those
     * states. The trailing continuation argument is not stored.
     */
    public StartVpnJob(MutableState loading, MutableState loadError, MutableState account, ProxyController proxyController, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MainActivity activity, String token, MutableState status, MutableState serverState, MutableState connectionError, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, Object continuation) {
        this.loading = loading;
        this.loadError = loadError;
        this.account = account;
        this.proxyController = proxyController;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
        this.activity = activity;
        this.token = token;
        this.status = status;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.screen = screen;
        this.authorized = authorized;
    }

    @Override
    public final Object invoke(Object scope, Object unused) {
        // Loading turns on and any earlier load error is cleared before the request, so an old
        // error does not stay on screen beside a new attempt.
        this.loading.setValue(Boolean.TRUE);
        this.loadError.setValue(null);
        try {
            // The account refresh runs first on every call. If it throws, the connect branch never
            // runs, and fail then sees "connecting" and ends the connect.
            this.account.setValue(ConnectJob.fetchAccount(this.token));
            if (Equality.areEqual(this.status.getValue(), "connecting")) {
                // Ended access is refused by the profile request itself (subscription_required).
                String serverId = (String) this.selectedServerId.getValue();
                // Without a chosen server nothing is saved or fetched. Because status is
                // "connecting" here, fail turns it to "disconnected" and reports
                // server_selection_required.
                if (serverId == null) {
                    fail("server_selection_required");
                } else {
                    String pool = (String) this.selectedPool.getValue();
                    // The server, pool and mode are saved before the profile request, so they are
                    // kept even when that request fails.
                    this.activity.saveSelectedServerId(serverId);
                    this.activity.saveSelectedPool(pool);
                    this.activity.saveMode((String) this.serverMode.getValue());
                    // Only the pool value "russia" picks the ru-access profile path. Every other
                    // pool value gets /vpn/profile.
                    String path = Equality.areEqual(pool, "russia") ? "/ru-access/vpn/profile" : "/vpn/profile";
                    // The endpoint is written before startService, so it is already in the cache
                    // when the service starts.
                    ComposeHelper.cachedEndpoint = EndpointMapper.toEndpoint(ApiClient.INSTANCE.fetchServerConfig(this.token, path, serverId));
                    Intent intent = new Intent(this.activity, GameVpnService.class);
                    // With a tunnel already running the intent carries the RESTART action.
                    // Otherwise it has no action and starts the service plainly.
                    if (MainActivity.isVpnRunning()) {
                        intent.setAction("com.talderix.app.vpn.RESTART");
                    }
                    this.activity.startService(intent);
                }
            }
        } catch (ApiException e) {
            // Session-ending codes show no error. Instead every state passed here is reset
            // together.
            if (ConnectJob.isSessionGone(e.errorCode)) {
                MainActivity.resetSession(this.activity, this.status, this.serverState, this.connectionError, this.proxyController, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized);
            } else {
                fail(e.errorCode);
            }
        } catch (Exception e) {
            // Any other exception, from the refresh, the profile fetch or starting the service, is
            // reported with the single code http_error.
            fail("http_error");
        } finally {
            this.loading.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    /** A failed connect ends it and reports the code to the screen; a failed refresh is a load error. */
    private void fail(String code) {
        // Example: with status "connecting" and code X, status becomes "disconnected" and
        // pendingError holds X. With any other status, loadError holds X and status is left as it
        // was.
        if (Equality.areEqual(this.status.getValue(), "connecting")) {
            this.status.setValue("disconnected");
            this.activity.pendingError.setValue(code);
        } else {
            this.loadError.setValue(code);
        }
    }
}
