/*
 * Holds every argument of one MainActivity.ConnectionScreen call, so the call can be made again
 * with the same values. The constructor copies the fields in parameter order, and invoke passes
 * them back in that order with the Composer it receives. The fields are final, so a repeat call
 * shows the screen as it was when this block was made. Composer keeps restart blocks but never
 * runs them, so this one runs only if a caller invokes it directly.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** The restart block of MainActivity.ConnectionScreen: calls it again with the same arguments. */
public final class ConnectionScreenUpdater implements ContentLambda {
    /**
     * The screen's owner, since ConnectionScreen is an instance method of it.
     */
    public final MainActivity activity;
    public final LocalizedStrings strings;
    public final String language;
    public final String connectionState;
    public final int index;
    public final Function1Lambda onServerSelect;
    public final Function0Lambda onPrimaryClick;
    public final Function1Lambda onLanguageChange;
    public final Function0Lambda onOpenServers;
    public final Function0Lambda onOpenAccount;
    public final Function0Lambda onOpenSettings;
    public final Account account;
    public final ServerState serverState;
    public final Function0Lambda onRefresh;
    public final String pool;
    public final boolean expanded;
    public final Function1Lambda onPoolChange;
    public final Function1Lambda onUpdateClick;
    public final Function0Lambda onShare;
    public final UpdateState updateState;
    public final boolean selectionAvailable;
    public final List russiaServers;
    public final List standardServers;
    public final boolean compact;
    public final String infoLine1;
    public final String infoLine2;
    public final String selectedServerId;
    public final String selectedPool;
    public final Function0Lambda onRetry;
    public final Function1Lambda onTabSelect;
    /**
     * The change flags of the original call.
     */
    public final int changed;

    /**
     * The parameters mirror ConnectionScreen's own, minus the Composer and the flags. Adding or
     * reordering one there means changing it here and in invoke.
     */
    public ConnectionScreenUpdater(MainActivity activity, LocalizedStrings strings, String language, String connectionState, int index, Function1Lambda onServerSelect, Function0Lambda onPrimaryClick, Function1Lambda onLanguageChange, Function0Lambda onOpenServers, Function0Lambda onOpenAccount, Function0Lambda onOpenSettings, Account account, ServerState serverState, Function0Lambda onRefresh, String pool, boolean expanded, Function1Lambda onPoolChange, Function1Lambda onUpdateClick, Function0Lambda onShare, UpdateState updateState, boolean selectionAvailable, List russiaServers, List standardServers, boolean compact, String infoLine1, String infoLine2, String selectedServerId, String selectedPool, Function0Lambda onRetry, Function1Lambda onTabSelect, int changed) {
        this.activity = activity;
        this.strings = strings;
        this.language = language;
        this.connectionState = connectionState;
        this.index = index;
        this.onServerSelect = onServerSelect;
        this.onPrimaryClick = onPrimaryClick;
        this.onLanguageChange = onLanguageChange;
        this.onOpenServers = onOpenServers;
        this.onOpenAccount = onOpenAccount;
        this.onOpenSettings = onOpenSettings;
        this.account = account;
        this.serverState = serverState;
        this.onRefresh = onRefresh;
        this.pool = pool;
        this.expanded = expanded;
        this.onPoolChange = onPoolChange;
        this.onUpdateClick = onUpdateClick;
        this.onShare = onShare;
        this.updateState = updateState;
        this.selectionAvailable = selectionAvailable;
        this.russiaServers = russiaServers;
        this.standardServers = standardServers;
        this.compact = compact;
        this.infoLine1 = infoLine1;
        this.infoLine2 = infoLine2;
        this.selectedServerId = selectedServerId;
        this.selectedPool = selectedPool;
        this.onRetry = onRetry;
        this.onTabSelect = onTabSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        // changed | 1 sets the lowest bit, so 4 becomes 5 and 5 stays 5, and changedFlags passes
        // that on unchanged. The first argument must be a Composer, or the cast throws.
        this.activity.ConnectionScreen(this.strings, this.language, this.connectionState, this.index, this.onServerSelect, this.onPrimaryClick, this.onLanguageChange, this.onOpenServers, this.onOpenAccount, this.onOpenSettings, this.account, this.serverState, this.onRefresh, this.pool, this.expanded, this.onPoolChange, this.onUpdateClick, this.onShare, this.updateState, this.selectionAvailable, this.russiaServers, this.standardServers, this.compact, this.infoLine1, this.infoLine2, this.selectedServerId, this.selectedPool, this.onRetry, this.onTabSelect, (Composer) composer, ComposeSupport.changedFlags(this.changed | 1));
        // Unit is returned only to fill the lambda's Object result.
        return Unit.INSTANCE;
    }
}
