/*
 * Emits the main screen's widgets in a fixed order through ComposeSupport and TextComposable, with
 * every decision already made by the caller. The only branches are the selected server's name, the
 * expandable country list and the detail line. The list sits in its own replace group, so opening
 * or closing it does not shift the slots of what follows.
 */
package unnamed;

import java.util.List;

/** The main screen's body as MainActivity.ConnectionScreen has worked it out. */
public final class ConnectionContent {
    private ConnectionContent() {
    }

    /**
     * Status, the primary button (off while connecting), the chosen server in the user's language;
     * with the country list open the pool tabs and one row per server of the shown pool; the
     * account and detail texts; then the buttons. The three change masks are not read: the body
     * always runs.
     */
    public static void show(String language, String statusText, String buttonText, boolean connecting, ServerInfo selected, List servers, boolean russiaPool, boolean expanded, String accountText, String detailText,
            Function0Lambda onPrimaryClick, Function1Lambda onTabSelect, Function1Lambda onUpdateClick, Function1Lambda onPoolChange, Function0Lambda onOpenAccount, Function0Lambda onOpenSettings, Function0Lambda onOpenServers,
            Function0Lambda onShare, Function1Lambda onServerSelect, Function0Lambda onRetry, Function0Lambda onRefresh, String updateLabel, Composer composer, int changed, int changed1, int changed2) {
        // Only "ru" gives Russian texts; any other value gives English.
        boolean ru = Equality.areEqual(language, "ru");
        TextComposable.text(statusText, null, 0L, 20L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        ComposeSupport.button(buttonText, !connecting, onPrimaryClick, composer);
        if (selected != null) {
            TextComposable.text(ru ? selected.nameRu : selected.nameEn, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        }
        if (expanded) {
            // The two branches use different keys, so switching between them drops the other
            // branch's group instead of reusing it.
            composer.startReplaceGroup(-2024137519);
            // The "● " mark shows which pool is on screen. Each tab pairs onTabSelect with its
            // pool name in a StatesAction.
            ComposeSupport.button((russiaPool ? "● " : "") + (ru ? "Россия" : "Russia"), true, new StatesAction(10, onTabSelect, "russia"), composer);
            ComposeSupport.button((russiaPool ? "" : "● ") + (ru ? "Другие страны" : "Other countries"), true, new StatesAction(10, onTabSelect, "standard"), composer);
            for (Object item : servers) {
                ServerInfo server = (ServerInfo) item;
                boolean online = server.status.equals("online");
                // For example, the selected online server reads "✓ " plus its name. An offline one
                // reads "Name · offline" in English and is disabled, so it cannot be picked.
                String mark = selected != null && selected.id.equals(server.id) ? "✓ " : "";
                String name = mark + (ru ? server.nameRu : server.nameEn) + (online ? "" : ru ? " · недоступен" : " · offline");
                ComposeSupport.button(name, online, new StatesAction(10, onServerSelect, server), composer);
            }
            // An empty pool is most often a failed load: offer to load again.
            if (servers.isEmpty()) {
                ComposeSupport.button(ru ? "Повторить" : "Retry", true, onRetry, composer);
            }
            composer.end(false);
        } else {
            // The empty group still takes the same group position as the expanded branch.
            composer.startReplaceGroup(-2024137518);
            composer.end(false);
        }
        TextComposable.text(accountText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        // An empty detail text emits no widget at all.
        if (detailText.length() > 0) {
            TextComposable.text(detailText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
        }
        ComposeSupport.button(ru ? "Аккаунт" : "Account", true, onOpenAccount, composer);
        ComposeSupport.button(ru ? "Настройки" : "Settings", true, onOpenSettings, composer);
        ComposeSupport.button(ru ? "Страны" : "Countries", true, onOpenServers, composer);
        ComposeSupport.button(ru ? "Поделиться статусом" : "Share status", true, onShare, composer);
        ComposeSupport.button(ru ? "Обновить" : "Refresh", true, onRefresh, composer);
        // The update button pairs onUpdateClick with the current language.
        ComposeSupport.button(updateLabel, true, new StatesAction(10, onUpdateClick, language), composer);
    }
}
