/*
 * Wraps another buffer and forwards each data read, write, array access and slice call to it. It
 * keeps its own inherited state, which the constructors and update methods copy from a source
 * buffer. The constructor that takes only flags leaves the wrapped buffer null until updateFrom
 * assigns one.
 */
package unnamed;

public class ReadOnlyBufferView extends org.eclipse.jetty.io.a {

    /**
     * Stays null after the two-argument constructor, and toString then reports INVALID.
     */
    public Buffer buffer;

    public ReadOnlyBufferView(Buffer buffer, int mark, int get, int put,
        int access) {
        super(2, !((org.eclipse.jetty.io.a) buffer).w());
        this.buffer = buffer.f();
        E(put);
        D(get);
        n = mark;
        g = access;
    }

    public ReadOnlyBufferView(Buffer buffer) {
        super(2, !((org.eclipse.jetty.io.a) buffer).w());
        org.eclipse.jetty.io.a amb = (org.eclipse.jetty.io.a) buffer;
        this.buffer = amb.f();
        E(amb.j);
        D(amb.i);
        n = amb.n;
        // Set to 1 when the source's n() is true and 2 otherwise, the same rule updateFrom uses.
        g = !amb.n() ? 2 : 1;
    }

    public ReadOnlyBufferView(int access, boolean flag) {
        super(access, flag);
    }

    @Override
    public final void k() {
    }

    @Override
    public final boolean v() {
        // Always true, whatever the wrapped buffer reports.
        return true;
    }

    @Override
    public final int b() {
        return buffer.b();
    }

    @Override
    public final byte o(int index) {
        return buffer.o(index);
    }

    @Override
    public final void c(int index, byte b) {
        // Writes go to the wrapped buffer, so every other holder of that buffer sees them.
        buffer.c(index, b);
    }

    @Override
    public final int q(int index, Buffer src) {
        return buffer.q(index, src);
    }

    @Override
    public final int e(int index, int length, int maxRead, byte[] data) {
        return buffer.e(index, length, maxRead, data);
    }

    @Override
    public final byte[] s() {
        return buffer.s();
    }

    @Override
    public final int t(int index, int count, int max, byte[] data) {
        return buffer.t(index, count, max, data);
    }

    @Override
    public final void clear() {
        n = -1;
        D(0);
        // The wrapped buffer's i, not zero, is used when resetting.
        E(((org.eclipse.jetty.io.a) buffer).i);
        D(((org.eclipse.jetty.io.a) buffer).i);
    }

    @Override
    public final Buffer f() {
        return buffer.f();
    }

    @Override
    public final Buffer j(int position, int length) {
        return buffer.j(position, length);
    }

    @Override
    public final boolean n() {
        return buffer.n();
    }

    @Override
    public final String toString() {
        if (buffer == null)
            return "INVALID";
        return super.toString();
    }

    public final void updateIndices(int get, int put) {
        // g is forced to 2 only for the duration of these index calls and then restored, so
        // callers see it unchanged; n always ends at -1.
        int oldState = g;
        g = 2;
        D(0);
        E(put);
        D(get);
        n = -1;
        g = oldState;
    }

    public final void updateFrom(Buffer source) {
        g = 2;
        buffer = source.f();
        D(0);
        org.eclipse.jetty.io.a hb = (org.eclipse.jetty.io.a) source;
        E(hb.j);
        D(hb.i);
        n = hb.n;
        // Unlike updateIndices, g is not restored; it is recomputed from the new source.
        g = source.n() ? 1 : 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Lets a plain buffer decide equality with this view. Another view is excluded because its
        // equals would call straight back here without end.
        if (obj instanceof Buffer && !(obj instanceof ReadOnlyBufferView) && obj.equals(this))
            return true;

        return super.equals(obj);
    }
}
