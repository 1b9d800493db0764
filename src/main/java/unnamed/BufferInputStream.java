/*
 * Presents a ResponseBody's content as an InputStream. Every read asks the body to block for
 * content at the fixed offset given at construction, reads from the buffer it gets back, and
 * returns -1 when no buffer comes back. available reports what is already buffered, and otherwise
 * fills once if input is still open.
 */
package unnamed;

public final class BufferInputStream extends BaseInputStream {
    public final ResponseBody body;

    public final long offset;

    public BufferInputStream(ResponseBody responseBody, long offset) {
        this.body = responseBody;
        this.offset = offset;
    }

    @Override // java.io.InputStream
    public final int available() {
        ResponseBody responseBody = this.body;
        org.eclipse.jetty.io.a buffer = responseBody.buffer;
        if (buffer != null && buffer.x() > 0) {
            return buffer.x();
        }
        ConnectionState connectionState = (ConnectionState) responseBody.connection;
        // Once the connection's input is shut down, 0 is reported without trying to fill.
        if (!connectionState.isInputShutdown()) {
            responseBody.fill();
            // This is the same buffer reference read before fill; when there is no buffer, 0 is
            // reported.
            if (buffer != null) {
                return buffer.x();
            }
            return 0;
        }
        return 0;
    }

    @Override // java.io.InputStream
    public final int read() throws StreamReadException {
        org.eclipse.jetty.io.a buffer = this.body.blockForContent(this.offset);
        if (buffer != null) {
            // The & 255 maps the signed byte into 0..255, so a data byte of -1 becomes 255 and
            // cannot be mistaken for the end marker.
            return buffer.get() & 255;
        }
        return -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int off, int len) throws StreamReadException {
        org.eclipse.jetty.io.a buffer = this.body.blockForContent(this.offset);
        if (buffer != null) {
            return buffer.l(off, len, bytes);
        }
        return -1;
    }
}
