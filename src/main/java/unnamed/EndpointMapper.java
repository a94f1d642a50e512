/*
 * Converts a server config into the engine's endpoint and reads a reader's whole text.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class EndpointMapper {
    private EndpointMapper() {
    }

    public static VpnEndpoint toEndpoint(ServerConfig config) {
        // Fields map one to one in constructor order; reordering the constructor would silently
        // swap same-typed strings.
        return new VpnEndpoint(config.server, config.port, config.uuid, config.protocol, config.transport, config.wsPath, config.packetEncoding, config.publicKey, config.shortId, config.serverName, config.fingerprint, config.flow, config.tlsEnabled);
    }

    /**
     * Reads all remaining text.
     */
    public static String readText(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[8192];
        int count;
        // read returns -1 at the end, and a zero count appends nothing while the loop goes on. The
        // caller owns and closes the reader.
        while ((count = reader.read(buffer)) >= 0) {
            builder.append(buffer, 0, count);
        }
        return builder.toString();
    }
}
