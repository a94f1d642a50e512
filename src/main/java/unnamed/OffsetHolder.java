/*
 * Plain mutable carrier for one source object, handed to OffsetLookup.
 */
package unnamed;

public class OffsetHolder {
    /** An OffsetSource. */
    public Object source;
}
