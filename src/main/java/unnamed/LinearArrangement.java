/*
 * Two arrangement entry points; only the horizontal one takes a WritingDirection, and the two
 * orders of arguments differ.
 */
package unnamed;

/** Places items of the given sizes along a row or column, writing each one's position into out. */
public interface LinearArrangement {
    void arrangeHorizontal(LayoutDensity density, int totalSize, int[] sizes, WritingDirection direction, int[] out);

    void arrangeVertical(int totalSize, LayoutDensity density, int[] sizes, int[] out);
}
