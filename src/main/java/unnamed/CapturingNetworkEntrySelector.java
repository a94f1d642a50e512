/*
 * A predicate over map entries keyed by network, which reads the captured object its kind needs.
 */
package unnamed;

import java.util.Map;

/**
 * Selectors over a (Network, PhysicalNetworkInfo) entry that need a captured object. Kind 8: whether
 * the network is the system's active network (captured: the DefaultNetworkMonitor).
 */
public final class CapturingNetworkEntrySelector implements Function1Lambda {
    public final int kind;
    public final Object captured;

    public CapturingNetworkEntrySelector(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind takes the default branch, so captured is always read as a
        // DefaultNetworkMonitor.
        switch (kind) {
            default:
                DefaultNetworkMonitor monitor = (DefaultNetworkMonitor) captured;
                // The active network is queried again for each entry tested.
                return Boolean.valueOf(Equality.areEqual(((Map.Entry) obj).getKey(), monitor.connectivityManager.getActiveNetwork()));
        }
    }
}
