/*
 * Static helpers that wrap values in MutableState, read country codes from TelephonyManager, and
 * read server and routing choices from two private SharedPreferences files.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class MutableStateFactory {
    private MutableStateFactory() {
    }

    public static MutableState mutableStateOf(Object value) {
        return new MutableState(value);
    }

    /**
     * True when the network country, else the SIM country, is known and is not Russia.
     */
    public static boolean isAbroad(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getNetworkCountryIso() : null;
        // A missing or blank network country falls back to the SIM country. With no telephony
        // service both stay null and the method returns false.
        if ((country == null || StringUtils.isBlank(country)) && telephony != null) {
            country = telephony.getSimCountryIso();
        }
        return country != null && !StringUtils.isBlank(country) && !country.equalsIgnoreCase("ru");
    }

    public static String selectedServer(Context context) {
        return context.getSharedPreferences("talderix_server", 0).getString("selected_server_id", null);
    }

    public static boolean isRuAccess(Context context) {
        // Calling equals on the literal handles a missing pool, which returns false.
        return "russia".equals(context.getSharedPreferences("talderix_server", 0).getString("selected_pool", null));
    }

    public static boolean getRoutingMode(Context context) {
        // Defaults to false until the flag has been stored.
        return context.getSharedPreferences("talderix_routing", 0).getBoolean("russian_sites_direct", false);
    }
}
