/*
 * Holds one int, kind, fixed at construction, with no behaviour of its own.
 */
package unnamed;

public final class TaggedInstance {
    public final int kind;

    public TaggedInstance(int kind) {
        this.kind = kind;
    }
}
