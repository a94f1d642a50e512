/*
 * Immutable set of one server's connection parameters: address and port, the uuid, the protocol
 * and transport settings, key material, names and the TLS flag. The constructor stores the values
 * as given without any checks, so callers decide what an absent value or port looks like.
 */
package unnamed;

public final class ServerConfig {
    public final String serverId;
    public final String server;
    public final int port;
    public final String uuid;
    public final String protocol;
    public final String transport;
    public final String wsPath;
    public final String packetEncoding;
    public final String publicKey;
    public final String shortId;
    public final String serverName;
    public final String fingerprint;
    public final String flow;
    public final boolean tlsEnabled;

    public ServerConfig(String serverId, String server, int port, String uuid, String protocol, String transport, String wsPath, String packetEncoding, String publicKey, String shortId, String serverName, String fingerprint, String flow, boolean tlsEnabled) {
        this.serverId = serverId;
        this.server = server;
        this.port = port;
        this.uuid = uuid;
        this.protocol = protocol;
        this.transport = transport;
        this.wsPath = wsPath;
        this.packetEncoding = packetEncoding;
        this.publicKey = publicKey;
        this.shortId = shortId;
        this.serverName = serverName;
        this.fingerprint = fingerprint;
        this.flow = flow;
        this.tlsEnabled = tlsEnabled;
    }
}
