/*
 * A minimal array-backed list: add grows content when it is full, remove finds an entry by
 * identity, and removeAt closes the gap it leaves.
 */
package unnamed;

import java.util.Arrays;

/**
 * A growable array: the first size entries of content are in use.
 */
public final class VectorList {
    public Object[] content;
    public int size;

    /**
     * The given array is used directly and size starts at 0, so any entries it already holds count
     * as free slots.
     */
    public VectorList(Object[] content) {
        this.content = content;
    }

    public void add(Object item) {
        if (size == content.length) {
            // Growth doubles the size with a floor of 4: a full array of 3 grows to 6, and an
            // empty array grows to 4 instead of staying at 0.
            content = Arrays.copyOf(content, Math.max(4, size * 2));
        }
        content[size++] = item;
    }

    public void remove(Object item) {
        for (int i = 0; i < size; i++) {
            // A match is decided by identity (==), not equals, and only the first match is
            // removed.
            if (content[i] == item) {
                removeAt(i);
                return;
            }
        }
    }

    /**
     * Shifts the later entries down and clears the freed last slot.
     */
    public void removeAt(int index) {
        // Example: with size 4 and index 1, entries 2 and 3 move to 1 and 2, then slot 3 is
        // cleared.
        System.arraycopy(content, index + 1, content, index, size - index - 1);
        content[--size] = null;
    }
}
