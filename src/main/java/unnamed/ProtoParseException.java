package unnamed;

import java.io.IOException;

/** Bytes that are no valid preferences proto. */
public final class ProtoParseException extends IOException {
    public ProtoParseException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
