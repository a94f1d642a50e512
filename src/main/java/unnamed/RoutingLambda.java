/*
 * Holds two effects of the main screen, chosen by kind. Kind 1 saves the location mode to
 * preferences and, in auto mode with no server picked, sets and saves the matching pool. Kind 2
 * re-detects the console proxy stage through detectProxy, which ResumeLambda also calls. Each
 * constructor fills only the fields its own kind reads and leaves the rest null, so each kind must
 * be built with its matching constructor.
 */
package unnamed;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/**
 * Kind 1, once on entry: stores the user's location and, while no server is chosen in auto mode,
 * picks the pool for it (abroad: the servers in Russia; in Russia: the standard ones).
 * Kind 2, on each VPN event, language or screen change: the proxy stage detected afresh.
 */
public final class RoutingLambda implements ContentLambda {
    public final int kind;
    public final MainActivity activity;
    public final MutableState userLocationMode;
    public final MutableState selectedPool;
    public final MutableState selectedServerId;
    public final MutableState serverMode;
    public final MutableState screen;
    public final MutableState languageState;
    public final AppViewModel scope;
    public final MutableState proxyMode;

    /**
     * Use only with kind 1: the proxy, screen, language and scope fields stay null. The
     * continuation is dropped.
     */
    public RoutingLambda(MutableState userLocationMode, MutableState selectedPool, MutableState selectedServerId, MutableState serverMode, MainActivity activity, Object continuation, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.userLocationMode = userLocationMode;
        this.selectedPool = selectedPool;
        this.selectedServerId = selectedServerId;
        this.serverMode = serverMode;
        this.screen = null;
        this.languageState = null;
        this.scope = null;
        this.proxyMode = null;
    }

    /**
     * Use only with kind 2: the location, pool, server and mode fields stay null. The continuation
     * is dropped.
     */
    public RoutingLambda(MainActivity activity, MutableState screen, MutableState languageState, AppViewModel scope, MutableState proxyMode, Object continuation, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.userLocationMode = null;
        this.selectedPool = null;
        this.selectedServerId = null;
        this.serverMode = null;
        this.screen = screen;
        this.languageState = languageState;
        this.scope = scope;
        this.proxyMode = proxyMode;
    }

    @Override
    public final Object invoke(Object unusedScope, Object unused) {
        switch (this.kind) {
            case 1:
                String location = (String) this.userLocationMode.getValue();
                // Saved with apply, which writes in the background; mode 0 keeps the file private
                // to the app.
                this.activity.getSharedPreferences("talderix_location", 0).edit().putString("user_location_mode", location).apply();
                // A chosen server or manual mode leaves the pool alone, so the location only
                // steers automatic picks.
                if (this.selectedServerId.getValue() == null && Equality.areEqual(this.serverMode.getValue(), "auto")) {
                    // Example: "abroad" gives "russia"; any other value, null included, gives
                    // "standard".
                    String pool = Equality.areEqual(location, "abroad") ? "russia" : "standard";
                    this.selectedPool.setValue(pool);
                    this.activity.saveSelectedPool(pool);
                }
                return Unit.INSTANCE;
            default:
                detectProxy(this.proxyMode);
                return Unit.INSTANCE;
        }
    }

    /** The detected proxy stage, unless a start (3) or a stop (5) is under way. */
    public static void detectProxy(MutableState proxyMode) {
        // proxyMode must hold a non-null ProxyMode for the cast and the field read.
        int stage = ((ProxyMode) proxyMode.getValue()).stage;
        // Example: stage 3 or 5 keeps its value so ScaffoldActions' wait job can settle it; any
        // other stage, such as 2 or 4, is replaced by ProxyMode.detect().
        if (stage != 3 && stage != 5) {
            proxyMode.setValue(ProxyMode.detect());
        }
    }
}
