// Stand-in for the VPN engine library (io.nekohasekai.libbox): a plain engine that carries no traffic.
package io.nekohasekai.libbox;

/** A network interface as the platform reports it. */
public final class NetworkInterface {
    public String name;
    public int index;
    public int mtu;
    public int flags;
    public int type;
    public StringIterator addresses;
    public StringIterator dnsServer;
    public boolean metered;
}
