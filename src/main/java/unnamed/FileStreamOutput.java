/*
 * Adapts a FileOutputStream to OutputStream by forwarding each write and flush unchanged while
 * close does nothing, so closing this wrapper leaves the file open and whoever created fileStream
 * must close it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileStreamOutput extends OutputStream {
    public final FileOutputStream fileStream;

    public FileStreamOutput(FileOutputStream fileStream) {
        this.fileStream = fileStream;
    }

    @Override
    public void write(int b) throws IOException {
        fileStream.write(b);
    }

    @Override
    public void write(byte[] data) throws IOException {
        fileStream.write(data);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        fileStream.write(data, offset, length);
    }

    @Override
    public void flush() throws IOException {
        fileStream.flush();
    }

    @Override
    public void close() {
        // Leaves the underlying stream open
    }
}
