/*
 * Static helpers for the UI and the VPN start path: colour values, permission and receiver calls
 * that smooth over API-level differences, and the hand-off of a prefetched VPN endpoint. The start
 * job writes cachedEndpoint, and getCachedEndpoint takes and clears it so it is used at most once.
 * getDefaultEndpoint instead builds a request from stored preferences and goes to the network on
 * every call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class ComposeHelper {
    /**
     * The endpoint the app's start job fetched for the next VPN start; taken once.
     */
    public static volatile VpnEndpoint cachedEndpoint;

    private ComposeHelper() {
    }

    /**
     * A packed ARGB colour; 0 means unset.
     */
    public static long color(long value) {
        // Identity: the value is used exactly as given.
        return value;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * The flags (such as Context.RECEIVER_NOT_EXPORTED) apply from API 33; older systems take none.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, flags);
        }
        return context.registerReceiver(receiver, filter);
    }

    /**
     * Returns the endpoint left by the app's start job and clears it, or null.
     */
    public static synchronized VpnEndpoint getCachedEndpoint(Context context) {
        // The read and the clear happen under the class lock, so two callers never both get the
        // same endpoint; the context is not used.
        VpnEndpoint endpoint = cachedEndpoint;
        cachedEndpoint = null;
        return endpoint;
    }

    /**
     * Fetches the profile of the stored session and server afresh; the backend's refusal passes up
     * as ApiException.
     */
    public static VpnEndpoint getDefaultEndpoint(Context context) {
        // A missing token is passed on as null.
        String token = context.getSharedPreferences("talderix_auth", 0).getString("token", null);
        // The profile path depends on whether the stored access is ru-access, and the server comes
        // from the stored selection.
        String path = MutableStateFactory.isRuAccess(context) ? "/ru-access/vpn/profile" : "/vpn/profile";
        return EndpointMapper.toEndpoint(ApiClient.INSTANCE.fetchServerConfig(token, path, MutableStateFactory.selectedServer(context)));
    }
}
