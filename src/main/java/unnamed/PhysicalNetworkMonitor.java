/*
 * Follows Android network callbacks to keep an insertion-ordered map from each non-VPN Network to
 * its interface name, interface index, metered and validated flags and transport label, and
 * chooses one entry as the physical default. Availability, capability and link-property callbacks
 * all go through handleNetwork, which under lock re-reads the network, updates its entry and
 * re-ranks; onLost removes the entry under the same lock. Ranking acts only when the winning
 * network or its info differs from what selected holds: it then sets service.defaultNetwork,
 * notifies the service and reports the interface to the libbox listener. Once closed is set,
 * callbacks change nothing.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;


import io.nekohasekai.libbox.InterfaceUpdateListener;

import java.net.NetworkInterface;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PhysicalNetworkMonitor extends ConnectivityManager.NetworkCallback {
    public final DefaultNetworkMonitor service;
    public final InterfaceUpdateListener listener;
    /**
     * first holds the chosen Network and second its PhysicalNetworkInfo; both are null before any
     * choice and after the chosen network is lost.
     */
    public final ValueHolder selected;
    /**
     * Insertion-ordered, so entries that tie on every selector resolve to the earliest added;
     * putting an existing network again keeps its position.
     */
    public final LinkedHashMap networks;
    public final Object lock;
    public volatile boolean closed;

    public PhysicalNetworkMonitor(DefaultNetworkMonitor service, InterfaceUpdateListener listener) {
        this.service = service;
        this.listener = listener;
        this.selected = new ValueHolder(8, false);
        this.networks = new LinkedHashMap<>();
        this.lock = new Object();
    }

    public final void handleNetwork(Network network) {
        synchronized (lock) {
            if (!closed) {
                registerNetwork(network);
            }
        }
    }

    /**
     * Reads networks and selected without locking; the callers in this class already hold lock.
     */
    public final void updateDefaultNetwork() {
        Set entries = networks.entrySet();
        Iterable iterable = entries;
        Function1Lambda[] selectors = {new NetworkEntrySelector(10), new CapturingNetworkEntrySelector(8, service)};
        // pick the entry that is greatest by the selectors, compared in order
        Iterator iterator = iterable.iterator();
        Object maxOrNull;
        if (!iterator.hasNext()) {
            maxOrNull = null;
        } else {
            maxOrNull = iterator.next();
            while (iterator.hasNext()) {
                Object candidate = iterator.next();
                int comparison = 0;
                for (Function1Lambda selector : selectors) {
                    comparison = ComparisonUtils.compareValues((Comparable) selector.invoke(maxOrNull),
                            (Comparable) selector.invoke(candidate));
                    if (comparison != 0) {
                        break;
                    }
                }
                // Only a strictly greater candidate replaces the current best, so on a full tie
                // the earlier entry stays.
                if (comparison < 0) {
                    maxOrNull = candidate;
                }
            }
        }

        Map.Entry entry = (Map.Entry) maxOrNull;
        if (entry != null) {
            Object key = entry.getKey();
            Network network = (Network) key;
            Object value = entry.getValue();
            PhysicalNetworkInfo networkInfo = (PhysicalNetworkInfo) value;

            // Skips all notification when the same network is still chosen with equal info;
            // selected.first is null on the first run, so the check fails then.
            boolean match = network.equals((Network) selected.first);
            if (match) {
                PhysicalNetworkInfo oldInfo = (PhysicalNetworkInfo) selected.second;
                if (networkInfo.equals(oldInfo)) return;
            }

            // selected is updated before the listener call, so if the listener throws, the choice
            // stays recorded and is not sent again until the winner or its info changes.
            selected.first = network;
            selected.second = networkInfo;
            service.defaultNetwork = network;
            service.notifyDefaultNetwork(network);

            try {
                listener.updateDefaultInterface(networkInfo.interfaceName, networkInfo.interfaceIndex, networkInfo.metered, false);
                String message = "Physical network selected: transport=" + networkInfo.transport + ", metered=" + networkInfo.metered + ", validated=" + networkInfo.validated;
                Logger.log(message);
            } catch (Exception e) {
                Logger.log("Failed to notify libbox about physical network: " + e);
            }
        }
    }

    public final void registerNetwork(Network network) {
        NetworkCapabilities caps = service.connectivityManager.getNetworkCapabilities(network);
        // A network missing capabilities, link properties, an interface name or an interface index
        // is not added; an entry added earlier for it is left as it was.
        if (caps == null) return;
        // skip VPN transports and networks without the NOT_VPN capability
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return;
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) return;

        LinkProperties properties = service.connectivityManager.getLinkProperties(network);
        if (properties == null) return;

        String linkName = properties.getInterfaceName();
        if (linkName == null || StringUtils.isBlank(linkName)) return;

        int index;
        try {
            // Lookup errors go to service.errorReporter and the network is skipped.
            NetworkInterface networkInterface = NetworkInterface.getByName(linkName);
            if (networkInterface == null) return;
            index = networkInterface.getIndex();
        } catch (Exception e) {
            service.errorReporter.invoke("Failed to resolve physical interface index", e);
            return;
        }

        // metered means NOT_METERED is absent; the transport label tests Wi-Fi, then cellular,
        // then Ethernet, so a network with several transports gets the first that applies.
        PhysicalNetworkInfo info = new PhysicalNetworkInfo(linkName, index, !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED), caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "Wi-Fi" : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "Cellular" : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "Ethernet" : "Other");
        // Replaces any earlier info for the same network before re-ranking.
        networks.put(network, info);
        updateDefaultNetwork();
    }

    @Override
    public final void onAvailable(Network p1) {
        // getClass() throws NullPointerException on a null network before any state is touched.
        p1.getClass();
        handleNetwork(p1);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        network.getClass();
        networkCapabilities.getClass();
        handleNetwork(network);
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        network.getClass();
        linkProperties.getClass();
        handleNetwork(network);
    }

    @Override
    public final void onLost(Network network) {
        network.getClass();
        Object lockObj = lock;
        synchronized (lockObj) {
            if (!closed) {
                networks.remove(network);
                // Clearing selected makes the next ranking treat its winner as new and notify,
                // even if that winner's info is unchanged.
                boolean matchSelected = network.equals((Network) selected.first);
                if (matchSelected) {
                    selected.first = null;
                    selected.second = null;
                }
                if (!networks.isEmpty()) {
                    updateDefaultNetwork();
                } else if (Equality.areEqual(service.defaultNetwork, network)) {
                    service.defaultNetwork = null;
                    service.notifyDefaultNetwork(null);
                    service.logger.invoke("Physical network unavailable");
                }
            }
        }
    }
}
