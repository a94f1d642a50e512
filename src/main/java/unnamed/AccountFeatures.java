/*
 * Holds an account's feature set as immutable boolean flags plus a device limit, all passed in
 * through the constructor and read as public fields.
 */
package unnamed;

public final class AccountFeatures {
    /** The backend's "vpn" feature: false means the access has expired. */
    public final boolean active;
    public final boolean proxyMode;
    public final boolean serverSelection;
    public final boolean advancedSettings;
    public final boolean priorityServers;
    public final boolean speedTest;
    /**
     * The one numeric entry; no range is checked here, so zero or negative values pass through as
     * given.
     */
    public final int maxDevices;
    public final boolean prioritySupport;
    public final boolean betaFeatures;

    public AccountFeatures(boolean active, boolean proxyMode, boolean serverSelection, boolean advancedSettings, boolean priorityServers, boolean speedTest, int maxDevices, boolean prioritySupport, boolean betaFeatures) {
        this.active = active;
        this.proxyMode = proxyMode;
        this.serverSelection = serverSelection;
        this.advancedSettings = advancedSettings;
        this.priorityServers = priorityServers;
        this.speedTest = speedTest;
        this.maxDevices = maxDevices;
        this.prioritySupport = prioritySupport;
        this.betaFeatures = betaFeatures;
    }
}
