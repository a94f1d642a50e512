/*
 * The immutable result of registering a device: the allowed device count, the assigned id and a
 * status string.
 */
package unnamed;

public final class DeviceRegistration {
    public final int maxDevices;
    public final String deviceId;
    public final String status;

    public DeviceRegistration(int maxDevices, String deviceId, String status) {
        this.maxDevices = maxDevices;
        this.deviceId = deviceId;
        this.status = status;
    }
}
