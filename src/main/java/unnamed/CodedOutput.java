/*
 * Wraps protobuf's CodedOutputStream and adds a byte counter beside it.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/** A proto output buffered over out; position counts the bytes written since the last flush. */
public final class CodedOutput {
    final CodedOutputStream stream;
    public int position;

    public CodedOutput(OutputStream out, int bufferSize) {
        this.stream = CodedOutputStream.newInstance(out, bufferSize);
    }

    public void flush() throws IOException {
        stream.flush();
        // Resetting on flush keeps position a count of unflushed bytes; writers must add to it
        // themselves, since nothing here does.
        position = 0;
    }
}
