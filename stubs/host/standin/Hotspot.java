package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.ProxyMode;

/**
 * Stands in for the phone's Wi-Fi hotspot interface under Robolectric (tests name it in
 * @Config(shadows = Hotspot.class), which also instruments ProxyMode): ProxyMode sees the
 * address set here instead of scanning the network interfaces; null means no hotspot is up.
 */
@Implements(ProxyMode.class)
public class Hotspot {
    public static volatile String address;

    @Implementation
    protected static String hotspotAddress() {
        return address;
    }
}
