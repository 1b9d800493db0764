/*
 * Counts the bytes handed out by both read methods and, once the running total exceeds maxSize,
 * closes the sink StreamReader with true and throws a FileUploadIOException wrapping a
 * WrappedIOException that names the field. close sets a flag that isClosed reports.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Stream of a single field that fails once more than {@link #maxSize} bytes have been read.
 */
public final class LimitedInputStream extends FilterInputStream implements ClosableStream {
    public boolean closed;
    public long bytesRead = 0;
    public final PartItem fieldInfo;
    public final StreamReader sink;
    public final long maxSize;

    public LimitedInputStream(PartItem fieldInfo, StreamReader inputStream, long sizeMax, StreamReader streamReader) {
        super(inputStream);
        this.fieldInfo = fieldInfo;
        this.sink = streamReader;
        this.maxSize = sizeMax;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        // The flag is set before the wrapped stream is closed, so isClosed reports true even if
        // that close throws.
        this.closed = true;
        super.close();
    }

    @Override // unnamed.ClosableStream
    public final boolean isClosed() {
        return this.closed;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int result = super.read();
        if (result != -1) {
            long count = this.bytesRead + 1;
            this.bytesRead = count;
            // The test is strict: with maxSize 10 the tenth byte is returned and the eleventh
            // throws; end of stream (-1) is never counted.
            if (count > this.maxSize) {
                this.sink.close(true);
                WrappedIOException exception = new WrappedIOException("The field " + (String) this.fieldInfo.fieldName + " exceeds its maximum permitted size of " + this.maxSize + " bytes.", null);
                throw new FileUploadIOException(exception);
            }
        }
        return result;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] b, int off, int len) throws IOException {
        int result = super.read(b, off, len);
        if (result > 0) {
            long count = this.bytesRead + result;
            this.bytesRead = count;
            // A bulk read that crosses the limit throws after its bytes are already in b: with
            // maxSize 10, bytesRead 8 plus 5 read gives 13, which throws.
            if (count > this.maxSize) {
                this.sink.close(true);
                WrappedIOException exception = new WrappedIOException("The field " + (String) this.fieldInfo.fieldName + " exceeds its maximum permitted size of " + this.maxSize + " bytes.", null);
                throw new FileUploadIOException(exception);
            }
        }
        return result;
    }
}
