/*
 * An immutable record of one registered device: its id, name and platform, plus creation and
 * last-seen times held as longs.
 */
package unnamed;

public final class Device {
    public final String deviceId;
    public final String deviceName;
    public final String platform;
    public final long createdAt;
    public final long lastSeenAt;

    public Device(String deviceId, String deviceName, String platform, long createdAt, long lastSeenAt) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.platform = platform;
        this.createdAt = createdAt;
        this.lastSeenAt = lastSeenAt;
    }
}
