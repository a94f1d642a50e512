// Stand-in for the VPN engine library (io.nekohasekai.libbox): a plain engine that carries no traffic.
package io.nekohasekai.libbox;

/** The commands a client of the command server can send; the stand-in has no clients, so it is only held. */
public interface CommandServerHandler {
    SystemProxyStatus getSystemProxyStatus() throws Exception;

    void serviceReload() throws Exception;

    void serviceStop() throws Exception;

    void setSystemProxyEnabled(boolean enabled) throws Exception;

    void triggerNativeCrash() throws Exception;

    void writeDebugMessage(String message);
}
