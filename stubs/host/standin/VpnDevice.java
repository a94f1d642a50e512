package standin;

import android.net.Network;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stands in for the device's VPN manager under Robolectric (tests name it in @Config(shadows = ...)):
 * VpnService keeps the underlying networks it is given, and its Builder (VpnDevice.Builder) keeps
 * what was configured and establishes a real ParcelFileDescriptor on a temp file instead of a tun
 * device.
 */
@Implements(VpnService.class)
public class VpnDevice extends ShadowVpnService {
    /** What the service last set as its underlying networks (null: the system's default). */
    public static volatile Network[] underlyingNetworks;
    /** The builder of the last tunnel established. */
    public static volatile Builder established;

    @Implementation
    protected boolean setUnderlyingNetworks(Network[] networks) {
        underlyingNetworks = networks;
        return true;
    }

    @Implements(VpnService.Builder.class)
    public static class Builder {
        @RealObject
        VpnService.Builder real;
        public int mtu;
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> disallowedApplications = new ArrayList<>();
        public Network[] underlyingNetworks;
        public ParcelFileDescriptor descriptor;

        @Implementation
        protected VpnService.Builder setMtu(int mtu) {
            this.mtu = mtu;
            return real;
        }

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            addresses.add(address + "/" + prefixLength);
            return real;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            routes.add(address + "/" + prefixLength);
            return real;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            dnsServers.add(address);
            return real;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            disallowedApplications.add(packageName);
            return real;
        }

        @Implementation
        protected VpnService.Builder setUnderlyingNetworks(Network[] networks) {
            underlyingNetworks = networks;
            return real;
        }

        /** A temp file opened read-write takes the tun device's place; null when it cannot be made. */
        @Implementation
        protected ParcelFileDescriptor establish() {
            try {
                File file = File.createTempFile("tun", null);
                file.deleteOnExit();
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                established = this;
                return descriptor;
            } catch (IOException e) {
                return null;
            }
        }
    }
}
