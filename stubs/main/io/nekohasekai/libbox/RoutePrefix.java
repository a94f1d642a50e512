// Stand-in for the VPN engine library (io.nekohasekai.libbox): a plain engine that carries no traffic.
package io.nekohasekai.libbox;

import java.net.Inet6Address;
import java.net.InetAddress;

/** An address with its prefix length, written "address/prefix" in a config. */
public final class RoutePrefix {
    private final String address;
    private final int prefix;

    public RoutePrefix(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }

    public String address() {
        return address;
    }

    public int prefix() {
        return prefix;
    }

    /** Parses "address/prefix" of either family; literals only, so no lookup happens. */
    public static RoutePrefix parse(String cidr) throws Exception {
        int slash = cidr.indexOf('/');
        String address = slash < 0 ? cidr : cidr.substring(0, slash);
        boolean inet6 = address.contains(":");
        boolean valid = slash > 0 && cidr.substring(slash + 1).matches("\\d{1,3}");
        if (valid && inet6) {
            valid = address.matches("[0-9a-fA-F:.]+") && InetAddress.getByName(address) instanceof Inet6Address;
        } else if (valid) {
            String[] parts = address.split("\\.", -1);
            valid = parts.length == 4;
            for (int i = 0; valid && i < 4; i++) {
                valid = parts[i].matches("\\d{1,3}") && Integer.parseInt(parts[i]) <= 255;
            }
        }
        int prefix = valid ? Integer.parseInt(cidr.substring(slash + 1)) : -1;
        if (prefix < 0 || prefix > (inet6 ? 128 : 32)) {
            throw new Exception("invalid prefix: " + cidr);
        }
        return new RoutePrefix(address, prefix);
    }
}
