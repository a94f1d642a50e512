/*
 * Puts the account hub inside ScreenScaffold, with a title chosen by language, the back action and
 * the body passed as a remembered ComposeConfig.
 */
package unnamed;

public final class ConfigScreen {
    private ConfigScreen() {
    }

    /**
     * The account hub as a sub-screen: the "Account" title, the back arrow and the hub's body
     * (ComposeConfig kind 1 runs ComposeSupport.showConfig). The restart block re-calls this screen.
     */
    public static void show(String lang, ConfigOptions options, boolean proxyAllowed, String accountName, Function0Lambda back, Function0Lambda language, Function0Lambda exclusions, Function0Lambda proxyToggle, Function0Lambda proxyInfo, Function0Lambda sitesDirect, Function0Lambda support, Function0Lambda signOut, Composer composer, int changed) {
        composer.startRestartGroup(1418026233);
        // Only "ru" gets the Russian title; any other language shows "Account".
        ScreenScaffold.compose(Equality.areEqual(lang, "ru") ? "Аккаунт" : "Account", back,
                ComposableLambdas.rememberLambda(-1402712391,
                new ComposeConfig(lang, options, proxyAllowed, accountName, back, language, exclusions, proxyToggle, proxyInfo, sitesDirect, support, signOut, changed, 1), composer),
                composer, 384);
        ComposerScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Kind 0 calls show itself again, while kind 1 above runs only the body.
            scope.block = new ComposeConfig(lang, options, proxyAllowed, accountName, back, language, exclusions, proxyToggle, proxyInfo, sitesDirect, support, signOut, changed, 0);
        }
    }
}
