/*
 * Immutable snapshot of the console proxy stage with an optional address. detect derives stage 0,
 * 1, 2 or 4 from the VPN tunnel flag, hotspotAddress and ConsoleProxy.running. hotspotAddress
 * scans the network interfaces for an up hotspot with an IPv4 address.
 */
package unnamed;

import com.talderix.app.vpn.GameVpnService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Where the console proxy stands: 0 connect first, 1 not ready (no hotspot), 2 ready, 3 starting,
 * 4 running, 5 stopping. address is the hotspot address (2) or the proxy's "ip:port" (4).
 */
public final class ProxyMode {
    /**
     * Stage 0 with no address, returned as a shared instance whenever the tunnel is down.
     */
    public static final ProxyMode defaultMode = new ProxyMode(0, null);

    public final int stage;
    public final String address;

    public ProxyMode(int stage, String address) {
        this.stage = stage;
        this.address = address;
    }

    /**
     * Reads the stage from the tunnel flag, the hotspot interface and the proxy's running flag. The
     * passing stages 3 and 5 are set by the toggle only.
     */
    public static ProxyMode detect() {
        // The tunnel check comes first, so even with a hotspot up the result is stage 0 until the
        // tunnel is established.
        if (!GameVpnService.isTunnelEstablished) {
            return defaultMode;
        }
        String hotspot = hotspotAddress();
        if (hotspot == null) {
            return new ProxyMode(1, null);
        }
        if (ConsoleProxy.running.get()) {
            // The address is the hotspot IPv4 address, a colon, then ConsoleProxy.PORT.
            return new ProxyMode(4, hotspot + ":" + ConsoleProxy.PORT);
        }
        return new ProxyMode(2, hotspot);
    }

    /** The IPv4 address of the phone's Wi-Fi hotspot interface, or null when no hotspot is up. */
    static String hotspotAddress() {
        String hotspot = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Hotspot interfaces are named ap0, swlan0 or softap0 depending on the vendor.
            for (NetworkInterface networkInterface : interfaces != null ? Collections.list(interfaces) : Collections.<NetworkInterface>emptyList()) {
                String name = networkInterface.getName();
                if (!networkInterface.isUp() || !(name.startsWith("ap") || name.startsWith("swlan") || name.startsWith("softap"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // The loop keeps overwriting, so the last IPv4 address of the last
                        // matching interface wins; IPv6 addresses are skipped.
                        hotspot = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing counts as no hotspot, which detect reports as stage 1.
            hotspot = null;
        }
        return hotspot;
    }
}
