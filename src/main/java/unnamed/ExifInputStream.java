/*
 * Reads binary data from a wrapped stream through DataInput, decoding short, unsigned short, int,
 * long, float and double in a switchable byte order and keeping a running count of consumed bytes
 * in position. Callers set byteOrder before multi-byte reads; it starts as big-endian. readChar,
 * readUTF and readBoolean delegate to DataInputStream and so ignore byteOrder. mark, reset and
 * skipBytes throw UnsupportedOperationException and readLine only logs and returns null, so
 * skipFully is the way to move forward without decoding values.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ExifInputStream extends InputStream implements DataInput {
    /**
     * Aliases of the two ByteOrder singletons; the decoders compare byteOrder to them with ==,
     * which works because ByteOrder has exactly these two instances.
     */
    public static final ByteOrder LITTLE_ENDIAN_ORDER;
    public static final ByteOrder BIG_ENDIAN_ORDER;

    static {
        LITTLE_ENDIAN_ORDER = ByteOrder.LITTLE_ENDIAN;
        BIG_ENDIAN_ORDER = ByteOrder.BIG_ENDIAN;
    }

    /**
     * Scratch buffer of 8192 bytes for skipFully, allocated on first need and reused afterwards.
     */
    public byte[] buffer;
    /**
     * Byte order for readShort, readUnsignedShort, readInt and readLong, and through them
     * readFloat and readDouble.
     */
    public ByteOrder byteOrder;
    public final DataInputStream dataStream;
    /**
     * Count of bytes consumed so far; most reads add their width before the underlying read, so it
     * is already advanced when such a read ends in EOFException.
     */
    public int position;

    public ExifInputStream(InputStream inputStream) {
        this(inputStream, 0);
    }

    public ExifInputStream(byte[] source) {
        this(new ByteArrayInputStream(source));
    }

    public ExifInputStream(InputStream inputStream, int i) {
        super();
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        this.dataStream = new DataInputStream(inputStream);
        this.dataStream.mark(0);
        this.position = 0;
        this.byteOrder = ByteOrder.BIG_ENDIAN;
    }

    // Skips count bytes, falling back to reading into a scratch buffer when skip() makes no progress.
    public final void skipFully(int count) throws IOException {
        int total;
        int skipped;
        // Example: count 10000 where skip() keeps returning 0 reads 8192 bytes, then 1808, ending
        // with total 10000; an EOF during a fallback read throws before position is updated,
        // leaving it unchanged.
        for (total = 0; total < count; total += skipped) {
            int remaining = count - total;
            // skip() may return 0 without being at end of stream, so a non-positive result falls
            // back to a real read, which does report the end as -1.
            skipped = (int) dataStream.skip(remaining);
            if (skipped <= 0) {
                if (buffer == null) {
                    buffer = new byte[8192];
                }
                skipped = dataStream.read(buffer, 0, Math.min(8192, remaining));
                if (skipped == -1) {
                    throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                }
            }
        }
        position += total;
    }

    @Override
    public final int available() throws IOException {
        return dataStream.available();
    }

    @Override
    public final void mark(int i) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        position += 1;
        return dataStream.read();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read = dataStream.read(bArr, i, i2);
        position += read;
        return read;
    }

    @Override
    public final boolean readBoolean() throws IOException {
        position += 1;
        return dataStream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        // Unlike read(), end of stream throws EOFException here instead of returning -1.
        this.position++;
        int read = this.dataStream.read();
        if (read < 0) {
            throw new EOFException();
        }
        return (byte) read;
    }

    @Override
    public final char readChar() throws IOException {
        position += 2;
        return dataStream.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        // Goes through readLong, so the 8 bytes follow byteOrder and position grows by 8.
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] bArr) throws IOException {
        position += bArr.length;
        dataStream.readFully(bArr);
    }

    @Override
    public final void readFully(byte[] bArr, int i, int i2) throws IOException {
        position += i2;
        dataStream.readFully(bArr, i, i2);
    }

    @Override
    public final int readInt() throws IOException {
        position += 4;
        InputStream in = dataStream;
        int read1 = in.read();
        int read2 = in.read();
        int read3 = in.read();
        int read4 = in.read();
        // Each valid byte is 0 to 255, so the OR is negative only when some read returned -1 at
        // end of stream.
        if ((read1 | read2 | read3 | read4) < 0) {
            throw new EOFException();
        }
        // Example: bytes 01 02 03 04 give 0x04030201 in little-endian order and 0x01020304 in
        // big-endian order.
        if (byteOrder == LITTLE_ENDIAN_ORDER) {
            return (read4 << 24) + (read3 << 16) + (read2 << 8) + read1;
        } else if (byteOrder == BIG_ENDIAN_ORDER) {
            return (read1 << 24) + (read2 << 16) + (read3 << 8) + read4;
        } else {
            // ByteOrder has only two instances, so this branch is reached when byteOrder is null.
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    @Override
    public final String readLine() {
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final long readLong() throws IOException {
        this.position += 8;
        InputStream inputStream = this.dataStream;
        int i = inputStream.read();
        int i2 = inputStream.read();
        int i3 = inputStream.read();
        int i4 = inputStream.read();
        int i5 = inputStream.read();
        int i6 = inputStream.read();
        int i7 = inputStream.read();
        int i8 = inputStream.read();
        if ((i | i2 | i3 | i4 | i5 | i6 | i7 | i8) < 0) {
            throw new EOFException();
        } else if (this.byteOrder == LITTLE_ENDIAN_ORDER) {
            // Each byte is widened to long before shifting; an int shift by 32 or more would
            // reduce its count mod 32 and lose the high bytes.
            return (((long) i8) << 56) + (((long) i7) << 48) + (((long) i6) << 40) + (((long) i5) << 32) + (((long) i4) << 24) + (((long) i3) << 16) + (((long) i2) << 8) + ((long) i);
        } else if (this.byteOrder == BIG_ENDIAN_ORDER) {
            return (((long) i) << 56) + (((long) i2) << 48) + (((long) i3) << 40) + (((long) i4) << 32) + (((long) i5) << 24) + (((long) i6) << 16) + (((long) i7) << 8) + ((long) i8);
        } else {
            throw new IOException("Invalid byte order: " + this.byteOrder);
        }
    }

    @Override
    public final short readShort() throws IOException {
        position += 2;
        InputStream in = dataStream;
        int read1 = in.read();
        int read2 = in.read();
        if ((read1 | read2) < 0) {
            throw new EOFException();
        }
        if (byteOrder == LITTLE_ENDIAN_ORDER) {
            // The cast keeps the low 16 bits as signed: bytes FF FE in big-endian order give
            // 0xFFFE, returned as -2.
            return (short) ((read2 << 8) + read1);
        } else if (byteOrder == BIG_ENDIAN_ORDER) {
            return (short) ((read1 << 8) + read2);
        } else {
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    @Override
    public final String readUTF() throws IOException {
        position += 2;
        return dataStream.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        position += 1;
        return dataStream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        this.position += 2;
        InputStream inputStream = this.dataStream;
        int i = inputStream.read();
        int i2 = inputStream.read();
        if ((i | i2) < 0) {
            throw new EOFException();
        } else if (this.byteOrder == LITTLE_ENDIAN_ORDER) {
            // No narrowing cast here, so the same bytes FF FE in big-endian order yield 65534.
            return (i2 << 8) + i;
        } else {
            if (this.byteOrder == BIG_ENDIAN_ORDER) {
                return (i << 8) + i2;
            }
            throw new IOException("Invalid byte order: " + this.byteOrder);
        }
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int i) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }
}
