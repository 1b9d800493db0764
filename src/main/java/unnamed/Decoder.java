/*
 * Abstract decoder base with shared public state fields, whose open, decode, read, reset and close
 * operations are left to subclasses.
 */
package unnamed;

public abstract class Decoder {

    public int state;
    public int index;
    public String name;
    public int flags;

    public abstract int available();

    public abstract int read();

    public abstract boolean decode(int offset, int size, long time);

    public abstract void open();

    public abstract void reset();

    public abstract void close();
}
