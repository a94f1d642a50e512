/*
 * Holds the one shared marker that Composer puts in every new slot.
 */
package unnamed;

public final class ComposerOps {
    /** What rememberedValue returns for a slot not written yet. */
    public static final EmptyMarker EMPTY = new EmptyMarker();

    private ComposerOps() {
    }
}
