/*
 * Holds a chunk of bytes with an int type and a compression flag in final fields; the payload
 * array is stored without copying.
 */
package unnamed;

public final class ByteChunk {

    public final int type;
    public final byte[] payload;
    public final boolean compressed;

    public ByteChunk(int type, byte[] payload, boolean compressed) {
        this.type = type;
        this.payload = payload;
        this.compressed = compressed;
    }
}
