/*
 * Loads the main screen's data in one call and writes the results into the MutableStates it was
 * given. It raises the loading flags and fetches the account and both server lists. It then picks
 * the server for the selected pool and fills serverState. An error either becomes a code in
 * serversError or, when the session is lost, resets everything through MainActivity.resetSession.
 * The finally block lowers both loading flags whether the load succeeded or not.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * The main screen's load: the account (GET /account), both server pools, and the server to use
 * when none is chosen yet (or the mode is auto): the online one of the pool with the best
 * (lowest) priority. Argument order as MainActivity.connectIfConfigured passes it.
 */
public final class ConnectJob implements ContentLambda {
    public final MutableState loading;
    public final MutableState loadError;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;
    public final MutableState serversLoading;
    public final MainActivity activity;
    public final MutableState serversError;
    public final MutableState serverDetails;
    public final MutableState serverList;
    public final MutableState languageState;
    public final MutableState regionServers;
    public final MutableState status;
    public final String token;
    public final MutableState serverState;
    public final MutableState connectionError;
    public final ProxyController proxyController;
    public final MutableState account;
    public final MutableState russiaServers;
    public final MutableState standardServers;
    public final MutableState screen;
    public final MutableState authorized;

    /**
     * continuation is accepted to fit the caller's argument list and is not stored.
     */
    public ConnectJob(MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState serversLoading, MainActivity activity, MutableState serversError, MutableState serverDetails, MutableState serverList, MutableState languageState, MutableState regionServers, MutableState status, String token, MutableState serverState, MutableState connectionError, ProxyController proxyController, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, Object continuation) {
        this.loading = loading;
        this.loadError = loadError;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
        this.serversLoading = serversLoading;
        this.activity = activity;
        this.serversError = serversError;
        this.serverDetails = serverDetails;
        this.serverList = serverList;
        this.languageState = languageState;
        this.regionServers = regionServers;
        this.status = status;
        this.token = token;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.proxyController = proxyController;
        this.account = account;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.screen = screen;
        this.authorized = authorized;
    }

    @Override
    public final Object invoke(Object scope, Object unused) {
        // The flags are raised and old errors cleared before any request, so the screen shows
        // loading rather than a stale error.
        this.loading.setValue(Boolean.TRUE);
        this.loadError.setValue(null);
        this.serversLoading.setValue(Boolean.TRUE);
        this.serversError.setValue(null);
        try {
            // The requests run one after another. A failure stops the rest, and states already set
            // keep their new values.
            this.account.setValue(fetchAccount(this.token));
            List russia = ApiClient.INSTANCE.fetchServers(this.token, "/ru-access/servers", ServerRegion.RUSSIA);
            List standard = ApiClient.INSTANCE.fetchServers(this.token, "/servers", ServerRegion.STANDARD);
            this.russiaServers.setValue(russia);
            this.standardServers.setValue(standard);
            // Any selectedPool other than "russia", null included, means the standard pool.
            List pool = Equality.areEqual(this.selectedPool.getValue(), "russia") ? russia : standard;
            ServerInfo chosen = null;
            // The stored id is looked up in the chosen pool only. With no match, chosen stays
            // null.
            for (Object item : pool) {
                if (((ServerInfo) item).id.equals(this.selectedServerId.getValue())) {
                    chosen = (ServerInfo) item;
                }
            }
            // A missing saved server or "auto" mode leads to an automatic pick. In auto mode a
            // manual match found above is thrown away.
            if (chosen == null || Equality.areEqual(this.serverMode.getValue(), "auto")) {
                chosen = null;
                for (Object item : pool) {
                    ServerInfo server = (ServerInfo) item;
                    // The strict < keeps the first of equal priorities, and offline servers are
                    // never picked. For example, online priorities 3, 1, 1 pick the first server
                    // with 1.
                    if (server.status.equals("online") && (chosen == null || server.priority < chosen.priority)) {
                        chosen = server;
                    }
                }
                // The choice is saved only when one exists. With no online server,
                // selectedServerId keeps its old value and serverState becomes null.
                if (chosen != null) {
                    this.selectedServerId.setValue(chosen.id);
                    this.activity.saveSelectedServerId(chosen.id);
                }
            }
            this.serverState.setValue(chosen != null ? details(chosen) : null);
        } catch (ApiException e) {
            // "unauthorized" and "user_not_found" clear the session; any other API code is shown
            // as the error.
            if (isSessionGone(e.errorCode)) {
                MainActivity.resetSession(this.activity, this.status, this.serverState, this.connectionError, this.proxyController, this.account, this.russiaServers, this.standardServers, this.screen, this.authorized);
            } else {
                this.serversError.setValue(e.errorCode);
            }
        } catch (Exception e) {
            // Every failure that is not an ApiException maps to the single code http_error.
            this.serversError.setValue("http_error");
        } finally {
            this.loading.setValue(Boolean.FALSE);
            this.serversLoading.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }

    /** GET /account with the session token. */
    public static Account fetchAccount(String token) throws Exception {
        // A response with no "account" object throws JSONException, which invoke reports as
        // http_error.
        return ApiClient.parseAccount(token, new JSONObject(ApiClient.request("GET", "/account", token, null)).getJSONObject("account"));
    }

    /** The detail lines the main screen shows for the chosen server. */
    public static ServerStateDetails details(ServerInfo server) {
        // Only the provider and status are copied into the details.
        return new ServerStateDetails(new ServerDetails(server.provider, server.status));
    }

    /** The codes after which the stored session is of no use and is reset. */
    public static boolean isSessionGone(String code) {
        // The check goes through Equality, so a null code simply returns false.
        return Equality.areEqual(code, "unauthorized") || Equality.areEqual(code, "user_not_found");
    }
}
