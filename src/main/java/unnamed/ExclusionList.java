/*
 * Wraps a state-held list so readers see a plain read-only list. AbstractList makes add and remove
 * throw, which leaves setAll as the only way to change it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher apps the bypass list offers. The contents live in a state holder, so filling the
 * list from the loading job recomposes the screens that read it.
 */
public final class ExclusionList extends AbstractList<ServerEntry> {
    public final MutableState entries = new MutableState(EmptyLists.INSTANCE);

    public final void setAll(List<ServerEntry> list) {
        this.entries.setValue(list);
    }

    @Override
    public ServerEntry get(int index) {
        return ((List<ServerEntry>) this.entries.getValue()).get(index);
    }

    @Override
    public int size() {
        return ((List<ServerEntry>) this.entries.getValue()).size();
    }

    // Iterates one snapshot, so a fill from the job during a pass cannot shift the indexes.
    @Override
    public Iterator<ServerEntry> iterator() {
        return ((List<ServerEntry>) this.entries.getValue()).iterator();
    }
}
