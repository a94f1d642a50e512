/*
 * Captures every argument of one ServerListContent call, so the composer can run that call again
 * later without the parent. invoke casts its first argument to Composer and does not read the
 * second.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

import com.talderix.app.MainActivity;

/** The restart block of MainActivity.ServerListContent: calls it again with the same arguments. */
public final class ServerListUpdater implements ContentLambda {
    public final MainActivity activity;
    public final LocalizedStrings strings;
    public final List servers;
    public final String query;
    public final Function1Lambda onQueryChange;
    public final Set selectedIds;
    public final ContentLambda onItem;
    public final Function0Lambda onBack;
    public final int changed;

    public ServerListUpdater(MainActivity activity, LocalizedStrings strings, List servers, String query, Function1Lambda onQueryChange, Set selectedIds, ContentLambda onItem, Function0Lambda onBack, int changed) {
        this.activity = activity;
        this.strings = strings;
        this.servers = servers;
        this.query = query;
        this.onQueryChange = onQueryChange;
        this.selectedIds = selectedIds;
        this.onItem = onItem;
        this.onBack = onBack;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        // The saved flags are ORed with 1 and passed through ComposeSupport.changedFlags before
        // the call, so the rerun does not get the caller's flags unchanged; the result is always
        // Unit.INSTANCE.
        this.activity.ServerListContent(this.strings, this.servers, this.query, this.onQueryChange, this.selectedIds, this.onItem, this.onBack, (Composer) composer, ComposeSupport.changedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
