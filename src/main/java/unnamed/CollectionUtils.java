/*
 * Static helpers over collections and iterables; each builds a new result and leaves its inputs
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The size of a collection, else 10 (a starting capacity). */
    public static int sizeOrDefault(Iterable items) {
        // A plain Iterable cannot be sized without walking it, so 10 serves only as a capacity
        // guess.
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static ArrayList plus(List first, List second) {
        // Presizing to the sum means adding both lists needs no growth, and first's items come
        // before second's.
        ArrayList result = new ArrayList(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }

    /**
     * Joins the items with the separator; null prefix and postfix are empty, a null transform uses
     * String.valueOf. The last argument is the mask of defaulted arguments and is not read.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1Lambda transform, int defaults) {
        // With items a, b, separator ", " and prefix "[", this gives "[a, b" followed by the
        // postfix; an empty iterable gives just the prefix and then the postfix.
        StringBuilder builder = new StringBuilder(prefix != null ? prefix : "");
        boolean first = true;
        for (Object item : items) {
            // The separator goes before every item except the first, so the result has no trailing
            // separator.
            if (!first) {
                builder.append(separator);
            }
            first = false;
            builder.append(transform != null ? transform.invoke(item) : String.valueOf(item));
        }
        return builder.append(postfix != null ? postfix : "").toString();
    }

    public static Set toSet(Iterable items) {
        if (items instanceof Collection) {
            // LinkedHashSet keeps first-seen order and drops later duplicates, so [b, a, b] gives
            // {b, a}.
            return new LinkedHashSet((Collection) items);
        }
        LinkedHashSet result = new LinkedHashSet();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public static Object getOrNull(int index, List list) {
        // An index outside the list, negative or past the end, gives null instead of throwing; a
        // null element also gives null, so the two cases cannot be told apart.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
