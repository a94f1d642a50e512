// Stand-in for the VPN engine library (io.nekohasekai.libbox): a plain engine that carries no traffic.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tunnel a config's tun inbound asks for: addresses and routes by family, MTU (default 9000),
 * auto route, the DNS mode (default hijack) and the DNS server, which is the address after the
 * tunnel's first IPv4 address, as the engine answers DNS there.
 */
public final class TunOptions {
    public final JSONObject inbound;

    public TunOptions(JSONObject inbound) {
        this.inbound = inbound;
    }

    public int getMtu() {
        return inbound.optInt("mtu", 9000);
    }

    public boolean getAutoRoute() {
        return inbound.optBoolean("auto_route");
    }

    public RoutePrefixIterator getInet4Address() throws Exception {
        return new Prefixes(prefixes("address", false));
    }

    public RoutePrefixIterator getInet6Address() throws Exception {
        return new Prefixes(prefixes("address", true));
    }

    public RoutePrefixIterator getInet4RouteAddress() throws Exception {
        return new Prefixes(prefixes("route_address", false));
    }

    public RoutePrefixIterator getInet6RouteAddress() throws Exception {
        return new Prefixes(prefixes("route_address", true));
    }

    public RoutePrefixIterator getInet4RouteExcludeAddress() throws Exception {
        return new Prefixes(prefixes("route_exclude_address", false));
    }

    public StringBox getDnsMode() {
        return new StringBox(inbound.optString("dns_mode", "hijack"));
    }

    public StringIterator getDnsServerAddress() throws Exception {
        List<String> servers = new ArrayList<>();
        List<RoutePrefix> inet4 = prefixes("address", false);
        if (!inet4.isEmpty()) {
            String[] parts = inet4.get(0).address().split("\\.");
            servers.add(parts[0] + "." + parts[1] + "." + parts[2] + "." + (Integer.parseInt(parts[3]) + 1));
        }
        return new Strings(servers.iterator());
    }

    public List<RoutePrefix> prefixes(String key, boolean inet6) throws Exception {
        List<RoutePrefix> result = new ArrayList<>();
        JSONArray array = inbound.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            RoutePrefix prefix = RoutePrefix.parse(array.getString(i));
            if (prefix.address().contains(":") == inet6) {
                result.add(prefix);
            }
        }
        return result;
    }

    public static final class Prefixes implements RoutePrefixIterator {
        public final Iterator<RoutePrefix> items;

        public Prefixes(List<RoutePrefix> items) {
            this.items = items.iterator();
        }

        public boolean hasNext() {
            return items.hasNext();
        }

        public RoutePrefix next() {
            return items.next();
        }
    }

    public static final class Strings implements StringIterator {
        public final Iterator<String> items;

        public Strings(Iterator<String> items) {
            this.items = items;
        }

        public boolean hasNext() {
            return items.hasNext();
        }

        public String next() {
            return items.next();
        }
    }
}
