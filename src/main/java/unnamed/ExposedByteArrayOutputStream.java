package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte stream whose buffer can be read in place, so each streamed JPEG frame is sent without a
 * copy. The byte argument only tells this constructor apart.
 */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int size, byte unused) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }

    public int getCount() {
        return count;
    }
}
