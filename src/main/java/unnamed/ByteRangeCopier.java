/*
 * Copies a slice of a byte array, given its start offset and its length.
 */
package unnamed;

public interface ByteRangeCopier {
    byte[] copyRange(byte[] bytes, int offset, int length);
}
