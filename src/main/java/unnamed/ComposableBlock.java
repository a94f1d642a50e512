/*
 * key and tracked are kept but never read by invoke, which passes composer and changed straight to
 * block.
 */
package unnamed;

/**
 * A composable lambda with its source key; invoking it runs the block.
 */
public final class ComposableBlock implements ContentLambda {
    public final int key;
    public final boolean tracked;
    public final ContentLambda block;

    public ComposableBlock(int key, boolean tracked, ContentLambda block) {
        this.key = key;
        this.tracked = tracked;
        this.block = block;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return block.invoke(composer, changed);
    }
}
