/*
 * Holds a chunk list, read and write offsets that start at 0, and a capacity fixed at 5.
 */
package unnamed;

import java.util.ArrayList;

public final class ChunkBuffer {
    public final int capacity;
    public final ArrayList chunks = new ArrayList();
    public long readOffset;
    public long writeOffset;

    public ChunkBuffer() {
        this.capacity = 5;
        this.readOffset = 0;
        this.writeOffset = 0;
    }
}
