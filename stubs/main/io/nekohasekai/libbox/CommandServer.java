// Stand-in for the VPN engine library (io.nekohasekai.libbox): a plain engine that carries no traffic.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one service at a time from a config: checks it, follows the platform's default interface
 * (this is its listener) and opens the tunnel the config's tun inbound asks for. A config without
 * one (the proxy test) opens none. Client commands would reach the handler; there are no clients.
 */
public final class CommandServer implements InterfaceUpdateListener {
    public final CommandServerHandler handler;
    public final PlatformInterface platform;
    public volatile boolean serviceRunning;
    public volatile int tunFd;
    public volatile String defaultInterfaceName;
    public volatile int defaultInterfaceIndex;
    public volatile List<NetworkInterface> interfaces = new ArrayList<>();

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() throws Exception {
    }

    public synchronized void startOrReloadService(String json, OverrideOptions options) throws Exception {
        Libbox.checkConfig(json);
        if (serviceRunning) {
            closeService();
        }
        serviceRunning = true;
        platform.startDefaultInterfaceMonitor(this);
        JSONArray inbounds = new JSONObject(json).optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            if ("tun".equals(inbound.optString("type"))) {
                int fd = platform.openTun(new TunOptions(inbound));
                if (fd < 0) {
                    throw new Exception("failed to open tun");
                }
                tunFd = fd;
            }
        }
    }

    /** Stops the service; the tunnel's descriptor belongs to the platform, which closes it. */
    public synchronized void closeService() throws Exception {
        if (serviceRunning) {
            serviceRunning = false;
            tunFd = 0;
            platform.closeDefaultInterfaceMonitor(this);
        }
    }

    public void close() throws Exception {
        closeService();
    }

    /** Keeps the default interface and refreshes the interface list, as sockets are bound by them. */
    public void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean expensive, boolean constrained) {
        defaultInterfaceName = interfaceName;
        defaultInterfaceIndex = interfaceIndex;
        List<NetworkInterface> list = new ArrayList<>();
        try {
            NetworkInterfaceIterator iterator = platform.getInterfaces();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        } catch (Exception e) {
        }
        interfaces = list;
    }
}
