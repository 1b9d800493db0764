/*
 * Tracks the state of one HTTP-style message on a channel: progress (0 before start, 4 when
 * ended), declared content length against bytes counted, keep-alive, and the status with a cleaned
 * reason. Subclasses supply reset, completion and available-byte checks. Several methods cast this
 * object to MessageReaderImpl and the channel to ConnectionState or ConnectionWriter, so those
 * concrete types must be in place at runtime. setStatus, and so sendError, only take effect while
 * the state is still 0.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractMessageReader implements MessageParser {
    public static final LoggerApi LOG;
    public static final byte[] NO_BYTES;
    public Buffer contentBuffer;
    /**
     * -3 marks an unknown length; setContentLength maps every negative value to it, and
     * isContentComplete stays false while it is negative.
     */
    public long contentLength = -3L;
    public boolean inputShutdown;
    public ByteSink reason;
    /**
     * 0 means not started and 4 means ended, as tested by isStarted and isEnded.
     */
    public int state = 0;

    static {
        String logName = LogUtil.defaultName;
        LOG = LogUtil.getLogger(AbstractMessageReader.class.getName());
        NO_BYTES = new byte[0];
    }


    public final BufferPool2 bufferPool;


    public final Channel channel;
    public boolean closeAfterEnd;
    public boolean closed;
    public boolean committed;
    public long contentRead;
    /**
     * When keepAlive is null, isKeepAlive uses this version: 11 gives true, 10 gives false.
     */
    public int httpVersion = 11;
    public Buffer headerBuffer;
    public Boolean keepAlive;
    public int status;

    public Buffer spareBuffer;

    public AbstractMessageReader(BufferPool2 bufferPool, Channel channel) {
        this.bufferPool = bufferPool;
        this.channel = channel;
    }

    // Flushes directly on a blocking channel, otherwise waits until the channel is ready or the time runs out
    public final void awaitInput(long millisecs) throws IOException {
        Channel c = this.channel;
        // On a blocking channel a failed flush closes the channel before the exception is
        // rethrown, so callers never get a half-open connection back.
        if (((ConnectionState) c).isBlocking()) {
            try {
                ((MessageReaderImpl) this).flush();
            } catch (IOException e) {
                ((ConnectionWriter)c).close();
                throw e;
            }
            return;
        }
        // If the channel is not ready in time it is closed and a StreamException is thrown instead
        // of flushing.
        if (!((ConnectionWriter)c).waitReady(millisecs)) {
            ((ConnectionWriter)c).close();
            throw new StreamException("timeout");
        } else {
            ((MessageReaderImpl) this).flush();
        }
    }

    public final void consumeContent(){
        // Once committed, buffered content is simply discarded; otherwise it is first added into
        // contentRead, and cleared only when closeAfterEnd is set.
        if(this.committed){
            if(this.contentBuffer != null){
                this.contentBuffer.clear();
            }
        }
        else {
            this.contentRead += ((org.eclipse.jetty.io.a) this.contentBuffer).x();
            if(this.closeAfterEnd)
            {
                this.contentBuffer.clear();
            }
        }
    }

    public final boolean isContentComplete() {
        // Example: length 100 and 100 read gives true; length -3 gives false whatever has been
        // read.
        return this.contentLength >= 0L && this.contentRead >= this.contentLength;
    }


    public final boolean isStarted() {
        return this.state != 0;
    }

    public final boolean isEnded() {
        return this.state == 4;
    }

    public abstract boolean isMessageComplete();

    public final boolean isKeepAlive() {
        return this.keepAlive != null ? this.keepAlive : this.httpVersion > 10;
    }

    public abstract void reset();

    public abstract int bytesAvailable();


    public final void releaseEmptyBuffers() {
        // Return drained buffers to the pool
        if (this.contentBuffer != null && ((org.eclipse.jetty.io.a) this.contentBuffer).x() == 0) {
            this.bufferPool.release(this.contentBuffer);
            // Nulling the field means this reader will not reach a buffer already handed back to
            // the pool.
            this.contentBuffer = null;
        }

        if (this.headerBuffer != null && ((org.eclipse.jetty.io.a) this.headerBuffer).x() == 0) {
            this.bufferPool.release(this.headerBuffer);
            this.headerBuffer = null;
        }
    }

    public final void sendError(int status, String reason) {
        // Keep-alive is turned off even when the message has already started and no error can be
        // sent.
        this.keepAlive = false;
        if (this.isStarted()) {
            return;
        }
        // The early return matters because setStatus throws once the state leaves 0.
        this.setStatus(status, reason);
        ((MessageReaderImpl) this).completeMessage(null, true);
        this.reset();
    }


    public final void setContentLength(long len) {
        if (len < 0L) {
            // Example: -1 is stored as -3, so the length counts as unknown.
            this.contentLength = -3L;
        } else {
            this.contentLength = len;
        }

    }

    public final void setStatus(int status, String reason) {
        if (this.state != 0) {
            throw new IllegalStateException("STATE!=START");
        } else {
            this.status = status;
            if (reason != null) {
                // At most 1024 chars are kept; CR and LF become spaces
                int l = reason.length();
                if (l > 1024) {
                    l = 1024;
                }

                // The sink is sized to the capped length, one byte per char.
                this.reason = new ByteSink(l);

                for(int i = 0; i < l; ++i) {
                    char c = reason.charAt(i);
                    if (c != '\r' && c != '\n') {
                        // The cast keeps only the low 8 bits of each char; for example "a\r\nb"
                        // becomes "a  b".
                        this.reason.put((byte)c);
                    } else {
                        this.reason.put((byte)' ');
                    }
                }
            }
        }
    }



}
