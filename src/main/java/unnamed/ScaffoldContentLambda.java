/*
 * Builds the main screen's scroll column for the scaffold. invoke hands a ScaffoldActions of kind
 * 30, bound to this object, to ComposeSupport.scrollColumn. body draws the status title and the
 * tagline, then one replace group chosen by the value of the screen state. Every value is read
 * through getValue during the pass, so a state change recomposes with fresh values. The callbacks
 * are new ScaffoldActions made on each pass; each one keeps this object and a kind number, so it
 * reaches the same states and controller that body reads.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * The scaffold's content on the main screen: the header, then the screen activity.screen names:
 * "home" ConnectionScreen, "servers" the same with the country list open, "settings"/"account"
 * the account hub with the account's devices under it, "exclusions" the app-bypass list. Every
 * state comes from ProxyScreenContent; the callbacks are ScaffoldActions of this object.
 */
public final class ScaffoldContentLambda implements PipelineContext {
    /**
     * Shared state objects handed in by the screen's creator; only the references are held, so
     * every read happens through getValue at compose time.
     */
    public final MutableState actionInProgress;
    public final MainActivity activity;
    public final MutableState statusMessage;
    /**
     * Holds the name body branches on: home, servers, settings, account or exclusions; any other
     * value draws only the header.
     */
    public final MutableState screen;
    public final AppViewModel scope;
    public final MutableState languageState;
    public final ProxyController proxyController;
    public final MutableState authorized;
    public final MutableState russiaServers;
    public final MutableState devicesLoading;
    public final MutableState devicesError;
    /**
     * Compared with the literal connected; any other value, including null, shows the ready title
     * and keeps proxy mode off.
     */
    public final MutableState connectionStatus;
    public final MutableState serverState;
    public final MutableState connectionError;
    /**
     * Null until an account is loaded; body then passes null to ConnectionScreen, turns off server
     * selection and proxy mode, and shows an empty account name.
     */
    public final MutableState account;
    public final MutableState standardServers;
    public final MutableState loading;
    public final MutableState loadError;
    public final MutableState selectedPool;
    public final MutableState serverMode;
    public final MutableState selectedServerId;
    public final LocalizedStrings localizedStrings;
    public final MutableState pendingConnectServer;
    public final MutableState showInfoDialog;
    public final MutableState awaitingPermission;
    public final MutableState permissionError;
    public final ResultLauncher connectLauncher;
    public final String androidId;
    public final MutableState devicesLoaded;
    public final MutableState speedTestError;
    /**
     * Must hold a non-null List of Device, since the account hub iterates it on every pass, even
     * while loading.
     */
    public final MutableState devices;
    public final MutableState feedbackText;
    public final MutableState feedbackSending;
    public final MutableState feedbackResult;
    public final ExclusionList exclusionList;
    public final MutableState appSearchQuery;
    /**
     * Must hold a non-null Set: body reads its size for ConfigOptions and hands it to the
     * exclusion screen.
     */
    public final MutableState excludedPackages;
    public final ResultLauncher statusLauncher;
    public final MutableState proxyMode;
    public final MutableState userLocationMode;
    public final MutableState russianSitesDirect;
    public final MutableState serverList;
    public final MutableState regionServers;
    public final MutableState serversLoading;
    public final MutableState serversError;
    public final MutableState serverDetails;
    public final MutableState messageState;
    public final MutableState locationPromptShown;

    /**
     * Keeps every argument as given and reads none of them, so the states may still be empty when
     * this object is built.
     */
    public ScaffoldContentLambda(MutableState actionInProgress, MainActivity activity, MutableState statusMessage, MutableState screen, AppViewModel scope, MutableState languageState, ProxyController proxyController, MutableState authorized, MutableState russiaServers, MutableState devicesLoading, MutableState devicesError, MutableState connectionStatus, MutableState serverState, MutableState connectionError, MutableState account, MutableState standardServers, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, LocalizedStrings localizedStrings, MutableState pendingConnectServer, MutableState showInfoDialog, MutableState awaitingPermission, MutableState permissionError, ResultLauncher connectLauncher, String androidId, MutableState devicesLoaded, MutableState speedTestError, MutableState devices, MutableState feedbackText, MutableState feedbackSending, MutableState feedbackResult, ExclusionList exclusionList, MutableState appSearchQuery, MutableState excludedPackages, ResultLauncher statusLauncher, MutableState proxyMode, MutableState userLocationMode, MutableState russianSitesDirect, MutableState serverList, MutableState regionServers, MutableState serversLoading, MutableState serversError, MutableState serverDetails, MutableState messageState, MutableState locationPromptShown) {
        this.actionInProgress = actionInProgress;
        this.activity = activity;
        this.statusMessage = statusMessage;
        this.screen = screen;
        this.scope = scope;
        this.languageState = languageState;
        this.proxyController = proxyController;
        this.authorized = authorized;
        this.russiaServers = russiaServers;
        this.devicesLoading = devicesLoading;
        this.devicesError = devicesError;
        this.connectionStatus = connectionStatus;
        this.serverState = serverState;
        this.connectionError = connectionError;
        this.account = account;
        this.standardServers = standardServers;
        this.loading = loading;
        this.loadError = loadError;
        this.selectedPool = selectedPool;
        this.serverMode = serverMode;
        this.selectedServerId = selectedServerId;
        this.localizedStrings = localizedStrings;
        this.pendingConnectServer = pendingConnectServer;
        this.showInfoDialog = showInfoDialog;
        this.awaitingPermission = awaitingPermission;
        this.permissionError = permissionError;
        this.connectLauncher = connectLauncher;
        this.androidId = androidId;
        this.devicesLoaded = devicesLoaded;
        this.speedTestError = speedTestError;
        this.devices = devices;
        this.feedbackText = feedbackText;
        this.feedbackSending = feedbackSending;
        this.feedbackResult = feedbackResult;
        this.exclusionList = exclusionList;
        this.appSearchQuery = appSearchQuery;
        this.excludedPackages = excludedPackages;
        this.statusLauncher = statusLauncher;
        this.proxyMode = proxyMode;
        this.userLocationMode = userLocationMode;
        this.russianSitesDirect = russianSitesDirect;
        this.serverList = serverList;
        this.regionServers = regionServers;
        this.serversLoading = serversLoading;
        this.serversError = serversError;
        this.serverDetails = serverDetails;
        this.messageState = messageState;
        this.locationPromptShown = locationPromptShown;
    }

    @Override
    public final Object invoke(Object padding, Object composerArg, Object changed) {
        ComposeSupport.scrollColumn(new ScaffoldActions(this, 30), (Composer) composerArg);
        return Unit.INSTANCE;
    }

    /** The column's content. Each screen has its own group, so leaving a screen drops its slots. */
    public final void body(Composer composer) {
        MainActivity activity = this.activity;
        LocalizedStrings strings = this.localizedStrings;
        // Language is read once per pass and reused below; only the literal ru switches the
        // devices texts to Russian, and every other value gets English.
        String language = (String) this.languageState.getValue();
        String status = (String) this.connectionStatus.getValue();
        boolean connected = Equality.areEqual(status, "connected");
        // Example: status connected gives the protected title in the success colour, while
        // connecting or null gives the ready title in the text colour, both at size 24.
        TextComposable.text(connected ? strings.protectedTitle : strings.readyTitle, null, connected ? activity.colorSuccess : activity.colorText, 24L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        TextComposable.text(strings.tagline, null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        Account account = (Account) this.account.getValue();
        String screen = (String) this.screen.getValue();
        // Home and servers both use ConnectionScreen; the servers flag passed below is the only
        // difference between them.
        if (Equality.areEqual(screen, "home") || Equality.areEqual(screen, "servers")) {
            composer.startReplaceGroup(-1120330127);
            // A load error of the account refresh, else of the server lists.
            String loadError = (String) (this.loadError.getValue() != null ? this.loadError.getValue() : this.serversError.getValue());
            String pool = (String) this.selectedPool.getValue();
            // Arguments are positional and many share a type, so keep this order in step with
            // ConnectionScreen's parameters. Server selection is on only when an account exists
            // and its access allows it. A present load error becomes a localized message for the
            // current language; otherwise null is passed.
            activity.ConnectionScreen(strings, language, status, 0, new ScaffoldActions(this, 20), new ScaffoldActions(this, 0), new ScaffoldActions(this, 23), new ScaffoldActions(this, 1), new ScaffoldActions(this, 2), new ScaffoldActions(this, 13),
                    account, (ServerState) this.serverState.getValue(), new ScaffoldActions(this, 3), pool, screen.equals("servers"), new ScaffoldActions(this, 21), new ScaffoldActions(this, 22), new ScaffoldActions(this, 4),
                    (UpdateState) activity.updateState.getValue(), account != null && account.access.serverSelection, (List) this.russiaServers.getValue(), (List) this.standardServers.getValue(), false,
                    (String) this.statusMessage.getValue(), loadError != null ? MainActivity.getStatusMessage(activity, loadError, language) : null, (String) this.selectedServerId.getValue(), pool,
                    new ScaffoldActions(this, 3), new ScaffoldActions(this, 21), composer, 0);
            composer.end(false);
        } else if (Equality.areEqual(screen, "settings") || Equality.areEqual(screen, "account")) {
            composer.startReplaceGroup(-1120330126);
            // The proxy can be started only over a live tunnel and when the plan includes it.
            boolean proxyAllowed = connected && account != null && account.access.proxyMode;
            // The exclusion count shown is the size of the excluded set; for example, three
            // excluded packages give 3.
            ConfigOptions options = new ConfigOptions(strings, (ProxyMode) this.proxyMode.getValue(), (Boolean) this.russianSitesDirect.getValue(), ((Set) this.excludedPackages.getValue()).size());
            // Without an account the name is an empty string, not null. The ScaffoldActions kinds
            // 5 to 11 and 4 are the hub's callbacks, passed in the order ComposeConfig expects.
            new ComposeConfig(language, options, proxyAllowed, account != null ? account.name : "", new ScaffoldActions(this, 5), new ScaffoldActions(this, 6), new ScaffoldActions(this, 7), new ScaffoldActions(this, 8),
                    new ScaffoldActions(this, 9), new ScaffoldActions(this, 10), new ScaffoldActions(this, 4), new ScaffoldActions(this, 11), 0, 0).invoke(composer, 0);
            // The account's devices, loaded by launchDataLoad when the hub is opened.
            boolean ru = Equality.areEqual(language, "ru");
            TextComposable.text(ru ? "Устройства" : "Devices", null, activity.colorText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
            // Loading wins over an error: while devicesLoading is true the error text is not
            // shown. Boolean.TRUE.equals makes a null value count as not loading.
            if (Boolean.TRUE.equals(this.devicesLoading.getValue())) {
                TextComposable.text(ru ? "Загрузка…" : "Loading…", null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
            } else if (this.devicesError.getValue() != null) {
                // The error code goes through getStatusMessage for the current language and is
                // drawn in the same red the sign-in status uses for errors.
                TextComposable.text(MainActivity.getStatusMessage(activity, (String) this.devicesError.getValue(), language), null, 0xFFFF6B6BL, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
            }
            // The list is drawn whatever the loading or error state, so earlier devices stay
            // visible under the loading text.
            for (Object item : (List) this.devices.getValue()) {
                Device device = (Device) item;
                // Each device is one muted line; for example, deviceName Phone and platform
                // android give Phone · android.
                TextComposable.text(device.deviceName + " · " + device.platform, null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
            }
            composer.end(false);
        } else if (Equality.areEqual(screen, "exclusions")) {
            composer.startReplaceGroup(-1120330125);
            // The bypass screen receives the apps held in exclusionList, the current search query
            // and the excluded set; its callbacks are ScaffoldActions kinds 24, 31 and 12.
            activity.ServerListContent(strings, this.exclusionList, (String) this.appSearchQuery.getValue(), new ScaffoldActions(this, 24), (Set) this.excludedPackages.getValue(), new ScaffoldActions(this, 31), new ScaffoldActions(this, 12), composer, 0);
            composer.end(false);
        } else {
            // Any other screen value gets an empty group of its own, so only the header is drawn
            // and no slots from a previous screen survive.
            composer.startReplaceGroup(-1120330124);
            composer.end(false);
        }
    }
}
