/*
 * Builds the app-bypass list by nesting instances of one class, each with a kind that picks what
 * invoke draws. The body opens a scroll column whose content is a kind 1 instance, and that
 * instance creates a kind 2 instance per entry. The wide constructor carries the shared state
 * down: strings and activity for text and colours, selectedIds for marking, and onItem for taps. A
 * row's tap runs the no-argument invoke through a ComposeSupport listener, which only calls
 * onItem, so the owner must update selectedIds and recompose before the mark changes.
 */
package unnamed;

import com.talderix.app.MainActivity;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * The app-bypass list, selected by kind. Kind 0 is the body under the screen's title: the search
 * field, the hints, the counts and the scrolled rows (kind 1). Kind 2 is one app's row, and its tap
 * hands onItem the entry with the flipped choice. Kind 3 is a switch's change that runs action.
 */
public final class ActionLambda implements ContentLambda, Function0Lambda, Function1Lambda {
    public final int kind;
    public final String query;
    public final Function1Lambda onQueryChange;
    public final LocalizedStrings strings;
    public final MainActivity activity;
    public final List entries;
    public final Set selectedIds;
    public final ContentLambda onItem;
    public final ServerEntry entry;
    public final Function0Lambda action;

    /**
     * The short form builds the kind 0 body, with no entry and no action.
     */
    public ActionLambda(String query, Function1Lambda onQueryChange, LocalizedStrings strings, MainActivity activity, List entries, Set selectedIds, ContentLambda onItem) {
        this(query, onQueryChange, strings, activity, entries, selectedIds, onItem, null, null, 0);
    }

    /**
     * Fields a kind does not read may be null: kind 1 and 2 instances drop query and its callback,
     * and kind 2 also drops the list.
     */
    public ActionLambda(String query, Function1Lambda onQueryChange, LocalizedStrings strings, MainActivity activity, List entries, Set selectedIds, ContentLambda onItem, ServerEntry entry, Function0Lambda action, int kind) {
        this.kind = kind;
        this.query = query;
        this.onQueryChange = onQueryChange;
        this.strings = strings;
        this.activity = activity;
        this.entries = entries;
        this.selectedIds = selectedIds;
        this.onItem = onItem;
        this.entry = entry;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                ComposeSupport.textField(this.query, strings.searchHint, true, this.onQueryChange, composer);
                TextComposable.text(strings.bypassHint, null, activity.colorText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
                TextComposable.text(strings.reconnectHint, null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
                // With 42 entries and 3 selected ids this joins appsLabel, ": 42 · ",
                // excludedLabel and ": 3".
                TextComposable.text(strings.appsLabel + ": " + this.entries.size() + " · " + strings.excludedLabel + ": " + this.selectedIds.size(), null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
                // The rows go into a kind 1 copy that keeps entries, selectedIds and onItem, so
                // the scrolled rows see the same state as the header.
                ComposeSupport.scrollColumn(new ActionLambda(this.query, this.onQueryChange, strings, activity, this.entries, this.selectedIds, this.onItem, null, null, 1), composer);
                return Unit.INSTANCE;
            case 1:
                // Each entry is cast to ServerEntry and drawn in its own column by a kind 2
                // instance that holds it.
                for (Object item : this.entries) {
                    ComposeSupport.column(new ActionLambda(null, null, strings, activity, null, this.selectedIds, this.onItem, (ServerEntry) item, null, 2), composer);
                }
                return Unit.INSTANCE;
            default:
                // An excluded app's label is marked and coloured; the package name stays muted below.
                boolean selected = this.selectedIds.contains(this.entry.code);
                TextComposable.text(selected ? "✓ " + this.entry.name : this.entry.name, null, selected ? activity.colorSuccess : activity.colorText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
                TextComposable.text(this.entry.code, null, activity.colorMuted, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
                // The whole row takes the tap.
                composer.parent.setOnClickListener(new ComposeSupport(this));
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke() {
        // Hands onItem the entry and the opposite of its current membership: an excluded app
        // yields false, an included one true.
        return this.onItem.invoke(this.entry, !this.selectedIds.contains(this.entry.code));
    }

    @Override
    public final Object invoke(Object checked) {
        // The switch's new value is ignored; action takes no argument, so it cannot see which way
        // the switch moved.
        return this.action.invoke();
    }
}
