/*
 * One stateless instance. AbstractSet's add throws, and contains and equals follow from the empty
 * iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared immutable empty set.
 */
public final class EmptySets extends AbstractSet {
    public static final EmptySets INSTANCE = new EmptySets();

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
