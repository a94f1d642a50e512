/*
 * Adapts a Java list to the engine's iterator type, reading it in order without copying.
 */
package unnamed;

import io.nekohasekai.libbox.NetworkInterface;
import io.nekohasekai.libbox.NetworkInterfaceIterator;

import java.util.List;

/**
 * Hands a list of interfaces to the engine, one at a time.
 */
public final class InterfaceList implements NetworkInterfaceIterator {
    public final List<NetworkInterface> items;
    public int position;

    public InterfaceList(List<NetworkInterface> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return position < items.size();
    }

    @Override
    public NetworkInterface next() {
        // Past the end, get throws IndexOutOfBoundsException, so callers check hasNext first. The
        // list is read live, so changes to it show up.
        return items.get(position++);
    }
}
