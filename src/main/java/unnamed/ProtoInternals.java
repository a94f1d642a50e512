package unnamed;

import com.google.protobuf.Internal;

public final class ProtoInternals {
    public static final byte[] EMPTY_BYTE_ARRAY = Internal.EMPTY_BYTE_ARRAY;

    private ProtoInternals() {
    }
}
