/*
 * A holder that restart groups fill with a block that calls them again.
 */
package unnamed;

/**
 * What endRestartGroup returns. The block that would re-run the group is kept and never run,
 * since every pass starts at the root.
 */
public final class ComposerScope {
    public ContentLambda block;
}
