/*
 * Immutable bundle of 28 screen texts held in public final fields. The constructor copies each
 * parameter into the field of the same name and does nothing else, so a built set never changes
 * and can be shared freely.
 */
package unnamed;

/** The 28 texts of the main screens in one language, in the order ProxyScreenContent passes them. */
public final class LocalizedStrings {
    /**
     * Fields are read directly, with no getters, and cannot be reassigned after construction.
     */
    public final String readyTitle;
    public final String protectedTitle;
    public final String statusDisconnected;
    public final String statusConnected;
    public final String statusConnecting;
    public final String statusChanged;
    public final String tagline;
    public final String connectButton;
    public final String disconnectButton;
    public final String proxyStart;
    public final String proxyStop;
    public final String proxyReady;
    public final String proxyNotReady;
    public final String connectFirst;
    public final String proxyStarting;
    public final String proxyStopping;
    public final String proxyInfo;
    public final String serversTitle;
    public final String bypassHint;
    public final String reconnectHint;
    public final String bypassLabel;
    public final String bypassInfo;
    public final String infoTitle;
    public final String ok;
    public final String back;
    public final String searchHint;
    public final String excludedLabel;
    public final String appsLabel;

    /**
     * All 28 parameters are String, so arguments passed in the wrong order still compile and
     * silently land in the wrong fields. Callers must follow this exact order, and null arguments
     * are stored as they are.
     */
    public LocalizedStrings(String readyTitle, String protectedTitle, String statusDisconnected, String statusConnected, String statusConnecting, String statusChanged, String tagline, String connectButton, String disconnectButton, String proxyStart, String proxyStop, String proxyReady, String proxyNotReady, String connectFirst, String proxyStarting, String proxyStopping, String proxyInfo, String serversTitle, String bypassHint, String reconnectHint, String bypassLabel, String bypassInfo, String infoTitle, String ok, String back, String searchHint, String excludedLabel, String appsLabel) {
        this.readyTitle = readyTitle;
        this.protectedTitle = protectedTitle;
        this.statusDisconnected = statusDisconnected;
        this.statusConnected = statusConnected;
        this.statusConnecting = statusConnecting;
        this.statusChanged = statusChanged;
        this.tagline = tagline;
        this.connectButton = connectButton;
        this.disconnectButton = disconnectButton;
        this.proxyStart = proxyStart;
        this.proxyStop = proxyStop;
        this.proxyReady = proxyReady;
        this.proxyNotReady = proxyNotReady;
        this.connectFirst = connectFirst;
        this.proxyStarting = proxyStarting;
        this.proxyStopping = proxyStopping;
        this.proxyInfo = proxyInfo;
        this.serversTitle = serversTitle;
        this.bypassHint = bypassHint;
        this.reconnectHint = reconnectHint;
        this.bypassLabel = bypassLabel;
        this.bypassInfo = bypassInfo;
        this.infoTitle = infoTitle;
        this.ok = ok;
        this.back = back;
        this.searchHint = searchHint;
        this.excludedLabel = excludedLabel;
        this.appsLabel = appsLabel;
    }
}
