/*
 * A new block on each pass comes back as that same new block, and no earlier one is reused.
 */
package unnamed;

public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    /** Returns the block as it is; it takes no slot. */
    public static <T> T rememberLambda(int key, T block, Composer composer) {
        return block;
    }
}
