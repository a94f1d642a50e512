/*
 * Adapts a Java List to the engine's StringIterator. position starts at 0 and only moves forward,
 * so each wrapper can be walked through once.
 */
package unnamed;

import io.nekohasekai.libbox.StringIterator;

import java.util.List;

/**
 * Hands a list of strings to the engine, one at a time.
 */
public final class StringListWrapper implements StringIterator {
    public final List<String> items;
    public int position;

    public StringListWrapper(List<String> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return position < items.size();
    }

    @Override
    public String next() {
        // next does no bounds check of its own; past the end, List.get throws
        // IndexOutOfBoundsException.
        return items.get(position++);
    }
}
