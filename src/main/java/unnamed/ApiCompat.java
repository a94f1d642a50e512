package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.VpnService;

public final class ApiCompat {
    private ApiCompat() {
    }

    /**
     * Android 14 and later ask for the foreground service type; the VPN service declares specialUse.
     */
    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * The tunnel takes the metering of its underlying network rather than counting as metered.
     */
    public static void configureBuilder(VpnService.Builder builder) {
        builder.setMetered(false);
    }
}
