/*
 * Turns a VpnEndpoint into the engine's JSON. outbound builds the single server object that both
 * serialize and ConfigBuilder.build use. Its "proxy" tag is the name the full config's route sends
 * traffic to by default.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the engine's JSON config for a VPN server.
 */
public final class ConfigSerializer {
    private ConfigSerializer() {
    }

    /**
     * The proxy-only config (proxy test): the server's outbound and no inbound, so no tunnel opens.
     */
    public static String serialize(VpnEndpoint endpoint) throws JSONException {
        return new JSONObject().put("outbounds", new JSONArray().put(outbound(endpoint))).toString();
    }

    /**
     * The server's outbound, tagged "proxy": TLS with the uTLS fingerprint and Reality keys the
     * profile names, and the WebSocket transport.
     */
    public static JSONObject outbound(VpnEndpoint endpoint) throws JSONException {
        // Protocol, host, port, uuid and packet encoding are always written.
        JSONObject outbound = new JSONObject().put("type", endpoint.protocol).put("tag", "proxy").put("server", endpoint.host)
                .put("server_port", endpoint.port).put("uuid", endpoint.uuid).put("packet_encoding", endpoint.packetEncoding);
        // A blank or null flow is left out rather than written empty.
        if (!StringUtils.isBlank(endpoint.flow)) {
            outbound.put("flow", endpoint.flow);
        }
        if (endpoint.tlsEnabled) {
            // serverName always goes into an enabled tls block. The uTLS and Reality blocks are
            // each added only when their key value is not blank.
            JSONObject tls = new JSONObject().put("enabled", true).put("server_name", endpoint.serverName);
            if (!StringUtils.isBlank(endpoint.fingerprint)) {
                tls.put("utls", new JSONObject().put("enabled", true).put("fingerprint", endpoint.fingerprint));
            }
            if (!StringUtils.isBlank(endpoint.publicKey)) {
                // shortId is written as it is, even when blank.
                tls.put("reality", new JSONObject().put("enabled", true).put("public_key", endpoint.publicKey).put("short_id", endpoint.shortId));
            }
            outbound.put("tls", tls);
        }
        // Any transport other than "ws" adds no transport object.
        if ("ws".equals(endpoint.transport)) {
            outbound.put("transport", new JSONObject().put("type", "ws").put("path", endpoint.wsPath));
        }
        return outbound;
    }
}
