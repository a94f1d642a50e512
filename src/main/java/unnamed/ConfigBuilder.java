/*
 * Builds the full tunnel config from ConfigSerializer's server outbound plus a tun inbound and a
 * direct outbound.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the engine's JSON config for the VPN.
 */
public final class ConfigBuilder {
    private ConfigBuilder() {
    }

    /**
     * A tun inbound for the whole device but the excluded apps, the server's outbound and a direct
     * one. All traffic goes to the server; with routingMode (Russian sites direct) the .ru, .su and
     * .рф domains go direct.
     */
    public static String build(VpnEndpoint endpoint, List<String> excluded, boolean routingMode) throws JSONException {
        // The excluded package names go straight into exclude_package, so an empty list excludes
        // no app.
        JSONObject tun = new JSONObject().put("type", "tun").put("tag", "tun-in").put("address", new JSONArray().put("172.19.0.1/30"))
                .put("mtu", 9000).put("auto_route", true).put("exclude_package", new JSONArray(excluded));
        // Traffic that no rule matches goes to the outbound tagged "proxy", the tag
        // ConfigSerializer.outbound sets.
        JSONObject route = new JSONObject().put("final", "proxy");
        if (routingMode) {
            // The rule's outbound name must match the tag of the direct outbound added below.
            JSONObject rule = new JSONObject().put("domain_suffix", new JSONArray().put("ru").put("su").put("xn--p1ai")).put("outbound", "direct");
            route.put("rules", new JSONArray().put(rule));
        }
        JSONArray outbounds = new JSONArray().put(ConfigSerializer.outbound(endpoint)).put(new JSONObject().put("type", "direct").put("tag", "direct"));
        return new JSONObject().put("inbounds", new JSONArray().put(tun)).put("outbounds", outbounds).put("route", route).toString();
    }
}
