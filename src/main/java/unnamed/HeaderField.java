/*
 * Holds one header name/value pair as Jetty buffers, linked to the next field through next, and
 * writes it as "name: value" followed by CR LF. peek reads without moving the buffers' indexes, so
 * writing leaves name and value unchanged.
 */
package unnamed;

import org.eclipse.jetty.io.Buffer;
import org.eclipse.jetty.io.BufferCache.CachedBuffer;
import org.eclipse.jetty.io.BufferUtil;

public final class HeaderField
{
    public final Buffer name;
    public HeaderField next;
    public final Buffer value;
    
    public HeaderField(final Buffer name, final Buffer value) {
        this.name = name;
        this.value = value;
        this.next = null;
    }
    
    public final void writeTo(final Buffer buffer) {
        final boolean b = this.name instanceof CachedBuffer;
        // A cached buffer with a non-negative ordinal is copied whole. Any other buffer is copied
        // byte by byte from getIndex to putIndex, dropping bytes 10, 13 and 58 (LF, CR and colon
        // in ASCII), so the name cannot end the line early or add another separator.
        if ((b ? ((CachedBuffer)this.name).getOrdinal() : -1) >= 0) {
            buffer.put(this.name);
        }
        else {
            int i = this.name.getIndex();
            while (i < this.name.putIndex()) {
                final byte o = this.name.peek(i++);
                if (o != 10 && o != 13 && o != 58) {
                    buffer.put(o);
                }
            }
        }
        final Buffer a2 = buffer;
        a2.put((byte)58);
        a2.put((byte)32);
        if ((this.value instanceof CachedBuffer ? ((CachedBuffer)this.value).getOrdinal() : -1) >= 0) {
            a2.put(this.value);
        }
        else {
            // The value keeps colons but drops CR and LF. Name "Host" with value "a" writes "Host:
            // a" plus CR LF.
            int j = this.value.getIndex();
            while (j < this.value.putIndex()) {
                final byte o2 = this.value.peek(j++);
                if (o2 != 10 && o2 != 13) {
                    a2.put(o2);
                }
            }
        }
        a2.put((byte)13);
        a2.put((byte)10);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(BufferUtil.to8859_1_String(this.name));
        sb.append("=");
        sb.append(this.value);
        String s;
        // The arrow marks that another field follows, as in "[Host=a->]".
        if (this.next == null) {
            s = "";
        }
        else {
            s = "->";
        }
        sb.append(s);
        sb.append("]");
        return sb.toString();
    }
}
