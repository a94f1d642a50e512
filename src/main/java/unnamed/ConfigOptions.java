/*
 * Read by ComposeSupport.showConfig. strings labels the rows, proxy drives the mode text and the
 * start/stop button, sitesDirect checks the switch, and excludedCount follows the bypass label.
 */
package unnamed;

// The values the account hub shows besides the account name
public final class ConfigOptions {
    public final LocalizedStrings strings;
    public final ProxyMode proxy;
    public final boolean sitesDirect;
    public final int excludedCount;

    public ConfigOptions(LocalizedStrings strings, ProxyMode proxy, boolean sitesDirect, int excludedCount) {
        this.strings = strings;
        this.proxy = proxy;
        this.sitesDirect = sitesDirect;
        this.excludedCount = excludedCount;
    }
}
