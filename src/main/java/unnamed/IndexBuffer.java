/*
 * Exposes both fields so callers grow and fill the array themselves.
 */
package unnamed;

/** A growable buffer of ints; count is the number in use. */
public final class IndexBuffer {
    public int[] content;
    public int count;

    public IndexBuffer(int initialCapacity) {
        this.content = new int[initialCapacity];
    }
}
