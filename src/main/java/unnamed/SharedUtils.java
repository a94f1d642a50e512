/*
 * Static helpers: creating and passing through list builders, and placing item sizes one after
 * another from zero.
 */
package unnamed;

public final class SharedUtils {
    private SharedUtils() {
    }

    public static ListBuilder newListBuilder() {
        return new ListBuilder();
    }

    public static ListBuilder buildList(ListBuilder builder) {
        return builder;
    }

    /**
     * Places the items one after another from position 0: out[i] is the total size of the items
     * placed before i, taken from the first item up, or from the last down when reverse.
     */
    public static void placeAtStart(int totalSize, int[] sizes, int[] out, boolean reverse) {
        int position = 0;
        for (int n = 0; n < sizes.length; n++) {
            // Example: sizes 10, 20, 30 give out 0, 10, 30 forward and 50, 30, 0 reversed; out
            // must be at least as long as sizes.
            int i = reverse ? sizes.length - 1 - n : n;
            out[i] = position;
            position += sizes[i];
        }
    }
}
