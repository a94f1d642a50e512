/*
 * Subclasses supply writeFields, mergeFrom and mutableCopy. The base builds toByteArray,
 * getSerializedSize and writeTo on top of writeFields, and mergeNested reads one length-delimited
 * submessage using mergeFrom.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the three preferences proto messages (proto2 wire format). Each writes and reads its own
 * fields; protobuf's CodedOutputStream and CodedInputStream do the byte work.
 */
public abstract class ProtoMessage {
    abstract void writeFields(CodedOutputStream out) throws IOException;

    /** Reads fields until the end of the input or of the current limit. */
    abstract void mergeFrom(CodedInputStream in) throws IOException;

    abstract ProtoMessage mutableCopy();

    /** The exact encoded size; schema is not read. */
    public int getSerializedSize(Object schema) {
        // Encodes the whole message on each call just to measure it.
        return toByteArray().length;
    }

    public final void writeTo(CodedOutput out) throws IOException {
        int before = out.stream.getTotalBytesWritten();
        writeFields(out.stream);
        // Advances position by the bytes this call wrote: 100 before and 107 after adds 7.
        out.position += out.stream.getTotalBytesWritten() - before;
    }

    final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeFields(out);
            // CodedOutputStream buffers its output, so without flush the array can miss trailing
            // bytes.
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            // writing to memory does not fail
            throw new IllegalStateException(e);
        }
    }

    /** Reads a length-delimited field into message. */
    static void mergeNested(CodedInputStream in, ProtoMessage message) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        message.mergeFrom(in);
        // Puts back the limit that pushLimit returned, so the caller keeps reading its own fields.
        in.popLimit(limit);
    }
}
