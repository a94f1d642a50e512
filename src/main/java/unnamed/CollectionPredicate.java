/*
 * Wraps a collection as a one-argument function selected by kind. Kinds 0 and 1 both return
 * whether the collection contains the argument. Any other kind treats the argument as a List,
 * keeps only the elements also found in the collection, and returns whether the list changed.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionPredicate implements Function1Lambda {
    public final Collection collection;
    public final int kind;

    public CollectionPredicate(int i, Collection collection) {
        this.kind = i;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object it) {
        int i = this.kind;
        Collection collection = this.collection;
        switch (i) {
            case 0:
                return Boolean.valueOf(collection.contains(it));
            case 1:
                return Boolean.valueOf(collection.contains(it));
            default:
                // The argument list is changed in place, and a ClassCastException is thrown if it
                // is not a List.
                return Boolean.valueOf(((List) it).retainAll(collection));
        }
    }
}
