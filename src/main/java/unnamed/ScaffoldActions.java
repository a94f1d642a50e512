/*
 * Implements every callback of the main screen as one class dispatched by kind. It reads and
 * writes the states held by the owner, and the screen redraws from those states. The no-argument
 * invoke covers button taps, the one-argument invoke covers choices that carry a value, and the
 * two-argument invoke covers the body, app toggles and the proxy wait job. VPN and console proxy
 * changes go to the VPN service as start intents. Routing choices are saved to preferences and,
 * while a tunnel is up, switch the status to "changed". A kind that is not among a form's cases
 * falls to that form's default branch.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import com.talderix.app.MainActivity;
import com.talderix.app.vpn.GameVpnService;

/**
 * The callbacks and small jobs of the main screen, acting on the states the owner holds.
 * Function0Lambda kinds: 0 primary button, 1 country list, 2 and 13 the account hub (as "account"
 * and "settings"), 3 refresh, 4 status share, 5 home, 6 language switch, 7 app-bypass list,
 * 8 proxy start/stop, 9 proxy info, 10 sites direct, 11 sign out, 12 back to the hub.
 * Function1Lambda kinds: 20 server chosen, 21 pool tab, 22 update button, 23 language set,
 * 24 bypass search. ContentLambda kinds: 30 the scaffold body, 31 app ticked or unticked,
 * 32 the proxy start/stop wait (a job).
 */
public final class ScaffoldActions implements Function0Lambda, Function1Lambda, ContentLambda {
    public final ScaffoldContentLambda owner;
    public final int kind;

    public ScaffoldActions(ScaffoldContentLambda owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = owner.activity;
        // Read once at the start, so every branch sees the status as it was at the tap.
        String status = (String) owner.connectionStatus.getValue();
        switch (this.kind) {
            case 0:
                {
                    // Same order as the button's text: disconnect, restore access, choose a country, connect.
                    Account account = (Account) owner.account.getValue();
                    if (Equality.areEqual(status, "connected")) {
                        // The stop goes to the service and the status changes at once, without
                        // waiting for the service's event.
                        startService("com.talderix.app.vpn.STOP");
                        owner.connectionStatus.setValue("disconnected");
                    } else if (account != null && !account.access.active) {
                        // Opens the payment page in a viewer with the user id URL-encoded;
                        // startActivity throws if no app can open it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.baseUrl + "/payment?userId=" + Uri.encode(account.userId))));
                    } else if (!serverChosen(account)) {
                        owner.screen.setValue("servers");
                    } else if (!Boolean.TRUE.equals(owner.actionInProgress.getValue()) && !Boolean.TRUE.equals(owner.awaitingPermission.getValue()) && !Equality.areEqual(status, "connecting")) {
                        // Old errors are cleared before a new attempt, so the screen shows only
                        // this attempt's failure.
                        activity.pendingError.setValue(null);
                        owner.permissionError.setValue(null);
                        // Without the user's VPN consent the system dialog comes first; its result
                        // goes to LauncherResultLambda.
                        Intent consent = VpnService.prepare(activity);
                        // A null result from prepare means consent was already given, so the
                        // tunnel starts at once.
                        if (consent == null) {
                            owner.connectionStatus.setValue("connecting");
                            startVpn();
                        } else {
                            owner.awaitingPermission.setValue(Boolean.TRUE);
                            // Keeps the server chosen at tap time for the consent result's
                            // handler.
                            owner.pendingConnectServer.setValue(owner.selectedServerId.getValue());
                            owner.connectLauncher.launch(consent);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                owner.screen.setValue("servers");
                return Unit.INSTANCE;
            case 2:
            case 13:
                // Both kinds load the device data; only the screen name differs.
                owner.screen.setValue(this.kind == 2 ? "account" : "settings");
                MainActivity.launchDataLoad(owner.scope, owner.devices, owner.devicesLoading, owner.devicesError, owner.devicesLoaded);
                return Unit.INSTANCE;
            case 3:
                // The refresh needs nearly all the screen states; they are passed by reference, so
                // the call updates what the screen shows.
                MainActivity.connectIfConfigured(owner.proxyController, owner.scope, owner.connectionStatus, owner.serverState, owner.connectionError, owner.account, owner.russiaServers, owner.standardServers, owner.screen, owner.authorized,
                        owner.loading, owner.loadError, owner.selectedPool, owner.serverMode, owner.selectedServerId, owner.serversLoading, owner.serversError, owner.serverDetails, owner.serverList, owner.languageState, owner.regionServers, activity);
                return Unit.INSTANCE;
            case 4:
                {
                    // A short status text for support, handed to any app that takes text.
                    String version = null;
                    try {
                        // If the lookup fails, version stays null and the text reads "null".
                        version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    } catch (Exception ignored) {
                    }
                    // Example: a connected status, server "de1" in pool standard and no error give
                    // three lines; an error adds a fourth "Last error" line.
                    String text = "Status: " + status + "\nServer: " + owner.selectedServerId.getValue() + " (" + owner.selectedPool.getValue() + ")"
                            + (owner.connectionError.getValue() != null ? "\nLast error: " + owner.connectionError.getValue() : "") + "\nApp version: " + version;
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, text);
                    // A chooser with no title lets the user pick the receiving app each time.
                    owner.statusLauncher.launch(Intent.createChooser(send, null));
                    return Unit.INSTANCE;
                }
            case 5:
                owner.screen.setValue("home");
                return Unit.INSTANCE;
            case 6:
                // Any value other than "ru", null included, becomes "ru"; only "ru" becomes "en".
                owner.languageState.setValue(Equality.areEqual(owner.languageState.getValue(), "ru") ? "en" : "ru");
                return Unit.INSTANCE;
            case 7:
                owner.screen.setValue("exclusions");
                return Unit.INSTANCE;
            case 8:
                {
                    // Ready (2) starts the console proxy, running (4) stops it; the wait job then
                    // follows the detected stage.
                    ProxyMode mode = (ProxyMode) owner.proxyMode.getValue();
                    if (mode.stage == 2) {
                        // Stage 3 is set before the service is called, so detectProxy leaves it
                        // alone until the wait job writes the real stage.
                        owner.proxyMode.setValue(new ProxyMode(3, mode.address));
                        startService("com.talderix.app.vpn.START_CONSOLE_PROXY");
                    } else if (mode.stage == 4) {
                        owner.proxyMode.setValue(new ProxyMode(5, mode.address));
                        startService("com.talderix.app.vpn.STOP_CONSOLE_PROXY");
                    } else {
                        return Unit.INSTANCE;
                    }
                    // The wait job, kind 32, runs in the owner's scope and starts only after a
                    // start or a stop was sent.
                    DataLoadAction.launch(owner.scope, null, new ScaffoldActions(owner, 32), 3);
                    return Unit.INSTANCE;
                }
            case 9:
                owner.messageState.setValue(owner.localizedStrings.proxyInfo);
                return Unit.INSTANCE;
            case 10:
                {
                    // The stored Boolean must be non-null, because unboxing a null throws.
                    boolean direct = !(Boolean) owner.russianSitesDirect.getValue();
                    MainActivity.setBooleanState(owner.russianSitesDirect, direct);
                    activity.getSharedPreferences("talderix_routing", 0).edit().putBoolean("russian_sites_direct", direct).apply();
                    // Changes the status only when it is "connected".
                    markChanged();
                    return Unit.INSTANCE;
                }
            case 11:
                MainActivity.resetSession(activity, owner.connectionStatus, owner.serverState, owner.connectionError, owner.proxyController, owner.account, owner.russiaServers, owner.standardServers, owner.screen, owner.authorized);
                return Unit.INSTANCE;
            default:
                owner.screen.setValue("settings");
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object arg) {
        MainActivity activity = owner.activity;
        switch (this.kind) {
            case 20:
                {
                    // A chosen country is kept (manual mode); with a tunnel up DialogLambda reconnects to it.
                    ServerInfo server = (ServerInfo) arg;
                    // Any region other than RUSSIA is saved as "standard".
                    String pool = server.pool == ServerRegion.RUSSIA ? "russia" : "standard";
                    owner.selectedServerId.setValue(server.id);
                    owner.selectedPool.setValue(pool);
                    owner.serverMode.setValue("manual");
                    // The id, pool and mode are saved to storage so the choice lasts across
                    // restarts.
                    activity.saveSelectedServerId(server.id);
                    activity.saveSelectedPool(pool);
                    activity.saveMode("manual");
                    // The server details are built from the chosen entry through
                    // ConnectJob.details.
                    owner.serverState.setValue(ConnectJob.details(server));
                    activity.selectedServer.setValue(server.id);
                    owner.screen.setValue("home");
                    return Unit.INSTANCE;
                }
            case 21:
                // The state takes the argument as given, but the save casts it to String, so a
                // non-String argument throws after the state is already set.
                owner.selectedPool.setValue(arg);
                activity.saveSelectedPool((String) arg);
                return Unit.INSTANCE;
            case 22:
                {
                    // Ready: install; idle: check, download and report.
                    Object state = activity.updateState.getValue();
                    // Any other update state ignores the tap.
                    if (state instanceof UpdateReady) {
                        activity.installUpdate(activity.pendingUpdate, (String) arg);
                    } else if (Equality.areEqual(state, UpdateIdle.INSTANCE)) {
                        // Job kind 19 runs in the owner's scope with the activity and the same
                        // String argument.
                        DataLoadAction.launch(owner.scope, null, new ScreenEffect(activity, (String) arg, null, 19), 3);
                    }
                    return Unit.INSTANCE;
                }
            case 23:
                owner.languageState.setValue(arg);
                return Unit.INSTANCE;
            default:
                owner.appSearchQuery.setValue(arg);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 30:
                owner.body((Composer) first);
                return Unit.INSTANCE;
            case 31:
                {
                    // The set GameVpnService.openTun reads; the running tunnel takes it on the next connect.
                    ServerEntry entry = (ServerEntry) first;
                    // The state must hold a Set of Strings. Copying it gives the new state a
                    // different object, and the LinkedHashSet keeps insertion order for the save.
                    Set<String> excluded = new LinkedHashSet<>((Set<String>) owner.excludedPackages.getValue());
                    // true adds the app's code and false removes it; adding a code already present
                    // or removing one that is absent leaves the set unchanged.
                    if ((Boolean) second) {
                        excluded.add(entry.code);
                    } else {
                        excluded.remove(entry.code);
                    }
                    owner.excludedPackages.setValue(excluded);
                    owner.activity.getSharedPreferences("talderix_exclusions", 0).edit().putStringSet("excluded_packages", excluded).apply();
                    markChanged();
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Polls the detected stage for up to 5 s until the proxy runs (after a start) or
                    // no longer runs (after a stop).
                    boolean starting = ((ProxyMode) owner.proxyMode.getValue()).stage == 3;
                    ProxyMode detected = ProxyMode.detect();
                    // Checks 50 times, 100 ms apart. Example after a start: detected stages 2, 2,
                    // 4 end the loop on the third check. After a stop, the loop ends once the
                    // stage is anything but 4.
                    for (int i = 0; i < 50 && (detected.stage == 4) != starting; i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt ends the job without writing a stage, so the value
                            // stays 3 or 5.
                            return Unit.INSTANCE;
                        }
                        detected = ProxyMode.detect();
                    }
                    // The last detected stage is written even when the wait ran out.
                    owner.proxyMode.setValue(detected);
                    return Unit.INSTANCE;
                }
        }
    }

    /** A chosen server counts as the button's does: selection available and the server in its pool's list. */
    private boolean serverChosen(Account account) {
        // With no account, or without the server-selection right, nothing counts as chosen.
        if (account == null || !account.access.serverSelection) {
            return false;
        }
        // Any pool value other than "russia" maps to STANDARD.
        ServerRegion region = Equality.areEqual(this.owner.selectedPool.getValue(), "russia") ? ServerRegion.RUSSIA : ServerRegion.STANDARD;
        // Both lists are searched, and a server counts only if its id matches and it belongs to
        // the pool now selected. Example: id "x" that is found only in the Russia list gives false
        // while the pool is standard.
        for (Object item : CollectionUtils.plus((List) this.owner.russiaServers.getValue(), (List) this.owner.standardServers.getValue())) {
            ServerInfo server = (ServerInfo) item;
            if (server.id.equals(this.owner.selectedServerId.getValue()) && server.pool == region) {
                return true;
            }
        }
        return false;
    }

    /** A routing change reaches a live tunnel only through a reconnect. */
    private void markChanged() {
        // Only "connected" becomes "changed"; any other status is left as it is.
        if (Equality.areEqual(this.owner.connectionStatus.getValue(), "connected")) {
            this.owner.connectionStatus.setValue("changed");
        }
    }

    private void startVpn() {
        // The resume job passes the same arguments, so a tap and a resume start the connection the
        // same way.
        MainActivity.startVpnIfReady(owner.proxyController, owner.scope, owner.activity, owner.connectionStatus, owner.serverState, owner.connectionError, owner.account, owner.russiaServers, owner.standardServers, owner.screen, owner.authorized,
                owner.loading, owner.loadError, owner.selectedPool, owner.serverMode, owner.selectedServerId);
    }

    private void startService(String action) {
        // An explicit intent to the VPN service; the action string alone tells the service what to
        // do.
        Intent intent = new Intent(this.owner.activity, GameVpnService.class);
        intent.setAction(action);
        this.owner.activity.startService(intent);
    }
}
