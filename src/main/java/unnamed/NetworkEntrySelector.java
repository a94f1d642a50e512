/*
 * Function object that reads a flag from a network map entry.
 */
package unnamed;

import java.util.Map;

/**
 * Selectors over a (Network, PhysicalNetworkInfo) entry. Kind 10: whether the network is validated.
 */
public final class NetworkEntrySelector implements Function1Lambda {
    public final int kind;

    public NetworkEntrySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            // The switch has only a default branch, so every kind runs this selector. obj must be
            // a Map.Entry whose value is a PhysicalNetworkInfo, or the casts throw.
            default:
                PhysicalNetworkInfo info = (PhysicalNetworkInfo) ((Map.Entry) obj).getValue();
                return Boolean.valueOf(info.validated);
        }
    }
}
