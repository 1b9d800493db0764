/*
 * Serializes frames into a pooled buffer and pushes them out through the connection, which every
 * path casts to both ConnectionState and ConnectionWriter. write emits the type byte, an optional
 * length prefix and the payload, and it calls drainBuffer whenever the buffer fills. flush returns
 * the buffer to the pool once it passes the same test isBufferEmpty uses, so the next write
 * acquires a fresh one. All methods synchronize on the writer, which guards the shared buffer
 * field.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class ChunkedWriter implements FrameSink {

	public final BufferManager pool;
	public final Channel connection;
	public Buffer buffer;

	// High bit set: the frame carries a length prefix instead of a 0xFF terminator.
	public final synchronized boolean hasContinuationBit(byte type) {
		return (type & -128) == -128;
	}

	public ChunkedWriter(BufferManager pool, Channel connection) {
		this.pool = pool;
		this.connection = connection;
	}

	@Override
	public final synchronized boolean isBufferEmpty() {
		return buffer == null || ((org.eclipse.jetty.io.a) buffer).x() == 0;
	}

	@Override
	public final synchronized void write(byte flags, byte type, byte[] data, int offset, int length) throws IOException {
		long timeout = ((ConnectionState) connection).timeout;
		if (buffer == null) {
			this.buffer = pool.buffers.acquire();
		}

		if (buffer.space() == 0) {
			drainBuffer(timeout);
		}

		writeByte(type, timeout);

		if (hasContinuationBit(type)) {
			// Length as big-endian 7-bit groups, continuation bit on all but the last
			BigInteger bi = new BigInteger(String.valueOf(length));
			// Example: length 300 has bitLength 9, so n is 1 and the loop writes 2|128 (0x82); the
			// final byte is then 300&127 = 44. Length 0 gives n 0 and a single zero byte.
			int n = bi.bitLength() / 7;

			for (int i = n; i > 0; --i) {
				byte b = (byte) (length >> i * 7 & 127 | 128);
				writeByte(b, timeout);
			}

			writeByte((byte) (length & 127), timeout);
		}

		int remaining = length;
		while (remaining > 0) {
			int chunk = remaining < buffer.space() ? remaining : buffer.space();
			((org.eclipse.jetty.io.a) buffer).z(length - remaining + offset, chunk, data);
			remaining -= chunk;
			// Space left after a copy means the whole rest fit, so remaining is 0 here and
			// continue ends the loop. A copy that exactly fills the buffer is drained first, and
			// the remaining == 0 branch below then finishes the frame.
			if (buffer.space() > 0) {
				if (!hasContinuationBit(type)) {
					((org.eclipse.jetty.io.a) buffer).C((byte) -1);
				}
				flushPending();
				continue;
			}
			drainBuffer(timeout);

			if (remaining == 0) {
				if (!hasContinuationBit(type)) {
					((org.eclipse.jetty.io.a) buffer).C((byte) -1);
				}
				flushPending();
			}
		}

		// An empty frame without a length prefix still needs its 0xFF terminator.
		if (length == 0 && !hasContinuationBit(type)) {
			writeByte((byte) -1, timeout);
			flushPending();
		}

	}

	public final synchronized void writeByte(byte type, long timeout) throws IOException {
		if (buffer == null) {
			this.buffer = pool.buffers.acquire();
		}
		((org.eclipse.jetty.io.a) buffer).C(type);

		if (buffer.space() == 0) {
			drainBuffer(timeout);
		}
	}

	@Override
	public final synchronized int flush() throws StreamException {
		int result = flushPending();
		if (buffer != null) {
			if (((org.eclipse.jetty.io.a) buffer).x() == 0) {
				pool.release(buffer);
				buffer = null;
			}

		}
		return result;
	}

	public final synchronized int flushPending() throws StreamException {
		if (!((ConnectionState) connection).channel.isOpen()) {
			throw new StreamException();
		} else {
			return buffer != null && ((org.eclipse.jetty.io.a) buffer).u() ? ((ConnectionWriter) connection).flush(buffer) : 0;
		}
	}


	public final synchronized void drainBuffer(long timeout) throws IOException {
		if (buffer == null) {
			return;
		}

		flushPending();
		buffer.compact();
		// A blocking connection returns after one flush and compact. A non-blocking one loops
		// until space frees and throws "Write timeout" when waitWritable returns false.
		if (!((ConnectionState) connection).isBlocking()) {
			while (buffer.space() == 0) {
				if (!((ConnectionWriter) connection).waitWritable(timeout)) {
					throw new IOException("Write timeout");
				}
				flushPending();
				buffer.compact();
			}
		}
	}
}
