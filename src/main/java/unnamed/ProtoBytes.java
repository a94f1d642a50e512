/*
 * Wraps a byte array. EMPTY shares protobuf's empty array, and copyFrom builds an instance from a
 * range through ApiClient.INSTANCE.copyRange.
 */
package unnamed;

import com.google.protobuf.Internal;

/** An immutable run of bytes, the value of a proto bytes field. */
public final class ProtoBytes {
    static final ProtoBytes EMPTY = new ProtoBytes(Internal.EMPTY_BYTE_ARRAY);

    final byte[] bytes;

    ProtoBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ProtoBytes copyFrom(byte[] bytes, int offset, int length) {
        return new ProtoBytes(ApiClient.INSTANCE.copyRange(bytes, offset, length));
    }

    public int size() {
        return bytes.length;
    }

    /** Copies the first length bytes to the start of target. */
    public void copyTo(byte[] target, int length) {
        // A length beyond size() or target.length makes System.arraycopy throw
        // IndexOutOfBoundsException. With size 4, length 2 copies bytes 0 and 1.
        System.arraycopy(bytes, 0, target, 0, length);
    }
}
