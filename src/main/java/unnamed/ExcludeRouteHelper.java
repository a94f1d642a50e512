package unnamed;

import android.net.IpPrefix;
import android.net.VpnService;

import java.net.InetAddress;

public final class ExcludeRouteHelper {
    private ExcludeRouteHelper() {
    }

    public static IpPrefix createRoute(InetAddress address, int prefixLength) {
        return new IpPrefix(address, prefixLength);
    }

    /**
     * Keeps the prefix out of the tunnel (Android 13 and later).
     */
    public static void excludeRoute(VpnService.Builder builder, IpPrefix prefix) {
        builder.excludeRoute(prefix);
    }
}
