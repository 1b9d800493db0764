package unnamed;

/**
 * One header name/value pair. next chains fields, and toString appends "->" when a successor
 * exists.
 */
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
        // A CachedBuffer with ordinal 0 or more is written whole. Any other buffer is copied byte
        // by byte and filtered.
        if ((b ? ((CachedBuffer)this.name).ordinal : -1) >= 0) {
            ((org.eclipse.jetty.io.a)buffer).A(this.name);
        }
        else {
            int i = ((org.eclipse.jetty.io.a)this.name).i;
            while (i < ((org.eclipse.jetty.io.a)this.name).j) {
                final byte o = this.name.peek(i++);
                // CR, LF and ':' are dropped from the name so it cannot end the line or the name
                // early.
                if (o != 10 && o != 13 && o != 58) {
                    ((org.eclipse.jetty.io.a)buffer).C(o);
                }
            }
        }
        final org.eclipse.jetty.io.a a2 = (org.eclipse.jetty.io.a)buffer;
        // Writes the ": " separator between name and value.
        a2.C((byte)58);
        a2.C((byte)32);
        if ((this.value instanceof CachedBuffer ? ((CachedBuffer)this.value).ordinal : -1) >= 0) {
            a2.A(this.value);
        }
        else {
            int j = ((org.eclipse.jetty.io.a)this.value).i;
            while (j < ((org.eclipse.jetty.io.a)this.value).j) {
                final byte o2 = this.value.peek(j++);
                // The value drops only CR and LF; colons are kept.
                if (o2 != 10 && o2 != 13) {
                    a2.C(o2);
                }
            }
        }
        // Every field ends with CRLF.
        a2.C((byte)13);
        a2.C((byte)10);
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(DefaultConfig.toText(this.name));
        sb.append("=");
        sb.append(this.value);
        String s;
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
