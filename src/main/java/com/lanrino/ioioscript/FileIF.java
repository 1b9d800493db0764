/*
 * Gives scripts read and write access to one file opened through LittleEndianRandomAccessFile. The
 * caller names each value type as a string, such as "int", "uintle" or "hex". Each method
 * lowercases that name and picks the matching read or write call. Numbers come back as double, and
 * byte runs come back as script literal text. All calls share the single handle and its file
 * pointer, so Seek, Skip and earlier reads or writes decide where the next call starts, and Close
 * ends all use of the object.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ScriptExecTask;

public class FileIF implements IBase
{
    public String m_id;
    public IEvent m_event;
    public final LittleEndianRandomAccessFile file;

    public FileIF(Context context, IEvent event, String path, String mode) throws FileNotFoundException {
        m_event = event;
        // A null mode opens the file as "rw"; any other mode is lowercased before it is passed to
        // the file constructor.
        mode = (mode != null) ? mode.toLowerCase() : "rw";
        if (App.log) Log.d("Nxt", "Opening file: " + path);
        // The handle is opened once here and kept for the object's life; every read, write, seek
        // and length call below goes through it.
        file = new LittleEndianRandomAccessFile(path, mode);
    }

    public void Close() throws IOException {
        file.close();
    }

    public long GetLength() throws IOException {
        return file.length();
    }

    public long GetPointer() throws IOException {
        return file.getFilePointer();
    }

    /**
     * Reads up to count bytes and returns them as a literal. With "hex" in type it is a quoted
     * string of two uppercase digits per byte, with "text" a quoted string of one char per byte,
     * and otherwise a bracketed array; hex wins if both appear. For bytes 0x0A and 0xFF this gives
     * "0AFF" or [0xa,0xff]. The type must be non-null.
     */
    public String ReadData(int count, String type) throws IOException {
        boolean isHex = type.toLowerCase().contains("hex");
        boolean isText = type.toLowerCase().contains("text");
        byte[] buf = new byte[count];
        // Only the bytes actually read are rendered; a result of -1 at end of file makes the
        // method return null, and a result of 0 yields an empty literal.
        int read = file.read(buf, 0, count);
        if (read < 0) return null;
        StringBuilder result = new StringBuilder("");
        for (int idx=0; idx<read; idx++) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes char U+00FF in text
            // mode rather than a negative value.
            final int vu = 0x00ff & buf[idx];
            // don't put commas in between values if reading a text or hex string instead of array
            if (!isText && !isHex && idx > 0) result.append(",");
            if (isHex) {
                result.append(String.format("%02X", buf[idx] & 0xFF));
            } else if (isText) {
                char c = (char)vu;
                // Each char goes through Escape.escapeJavaScript on its own before being appended
                // inside the quotes added at the end.
                result.append(Escape.escapeJavaScript(Character.toString(c)));
            } else {
                result.append("0x" + Integer.toHexString(buf[idx] & 0xFF));
            }
        }
        // if it's hex/text, use double quotes, if it's an array, use brackets - leave type blank for default array
        return (isHex || isText) ? "\"" + result.toString() +  "\"" : "[" + result.toString() + "]";
    }

    /**
     * Reads one value of the named type at the current pointer and widens it to double; names
     * ending in "le" use the readLE methods, and an unknown name reads one signed byte.
     */
    public double ReadNumber(String type) throws IOException {

        type = type.toLowerCase();
        if (type.equals("byte"))
            return file.readByte();
        if (type.equals("ubyte"))
            return (double)file.readUnsignedByte();
        if (type.equals("bool"))
            return file.readBoolean() ? 1 : 0;
        if (type.equals("float"))
            return file.readFloat();
        if (type.equals("floatle"))
            return file.readLEFloat();
        if (type.equals("int"))
            return file.readInt();
        // Unsigned reads mask the signed value: an int of -1 becomes (long)-1 & 0xffffffffL =
        // 4294967295, and the ushort cases below turn -1 into 65535 the same way.
        if (type.equals("uint"))
            return ((long)file.readInt()) & 0xffffffffL;
        if (type.equals("intle"))
            return file.readLEInt();
        if (type.equals("uintle"))
            return ((long)file.readLEInt()) & 0xffffffffL;
        if (type.equals("long"))
            return (double)file.readLong();
        if (type.equals("longle"))
            return (double)file.readLELong();
        if (type.equals("short"))
            return file.readShort();
        if (type.equals("ushort"))
            return ((int)file.readShort()) & 0xffff;
        if (type.equals("shortle"))
            return file.readLEShort();
        if (type.equals("ushortle"))
            return ((int)file.readLEShort()) & 0xffff;

        return file.readByte();
    }

    /**
     * Any type other than "utf", "line" or "char" returns null without reading from the file.
     */
    public String ReadText(String type) throws IOException {
        type = type.toLowerCase();
        if (type.equals("utf"))
            return file.readUTF();
        if (type.equals("line"))
            return file.readLine();
        if (type.equals("char"))
            return String.valueOf(file.readChar());
        return null;
    }

    /**
     * Builds a ScriptExecTask from this object, fn and cb and starts it on a new thread, so this
     * call returns before the task runs.
     */
    public void ReadTextAsync(String fn, String cb) {

        Thread thread = new Thread( new ScriptExecTask(this, fn, cb, 2) );
        thread.start();
    }

    /**
     * Moves the shared pointer that the next read or write starts from.
     */
    public void Seek(long pos) throws IOException {
        file.seek(pos);
    }

    @Override
    public void SetId(String id) 
    { 
        m_id = id; 
    }

    public void SetLength(long len) throws IOException {
        file.setLength(len);
    }

    /**
     * The number of bytes actually skipped is not reported to the caller.
     */
    public void Skip(int count) throws IOException {
        file.skipBytes(count);
    }

    /**
     * Writes either the raw text or a comma-separated list of byte values at the current pointer.
     */
    public void WriteData(String data, String type) throws IOException {

        // Only an exact "text" in any case takes the raw path, whereas ReadData accepts any type
        // that contains "text".
        boolean isText = type.toLowerCase().equals("text");

        if (isText) {
            file.writeBytes(data);
            return;
        }

        boolean isHex = type.toLowerCase().contains("hex");
        int radix = isHex ? 16 : 10;
        // An empty data string splits into one empty item, so parseInt throws a
        // NumberFormatException.
        String[] items = data.split(",");
        byte[] bytes = new byte[items.length];
        // All items are parsed before the single write, so a bad item throws and nothing is
        // written. The cast keeps the low 8 bits: "ff" in hex, or "255" or "-1" in decimal, all
        // become byte 0xFF.
        for (int idx=0; idx<items.length; idx++) {
            bytes[idx] = (byte)Integer.parseInt(items[idx], radix);
        }
        file.write(bytes);
    }

    public void WriteNumber(double num, String type) throws IOException {

        type = type.toLowerCase();
        // Signed and unsigned names of one width share a cast, because only the low bits are
        // written. For uint, 4294967295.0 goes through long to int -1 and writes FFFFFFFF, where a
        // direct (int) cast would clamp it to 2147483647. Likewise ubyte 255.0 narrows to byte -1,
        // whose bits are 0xFF.
        if (type.equals("byte"))
            file.writeByte((byte)num);
        else if (type.equals("ubyte"))
            file.writeByte((byte)num);
        else if (type.equals("bool"))
            file.writeBoolean(num != 0);
        else if (type.equals("float"))
            file.writeFloat((float)num);
        else if (type.equals("floatle"))
            file.writeLEFloat((float)num);
        else if (type.equals("int"))
            file.writeInt((int)num);
        else if (type.equals("uint"))
            file.writeInt((int)(long)num);
        else if (type.equals("intle"))
            file.writeLEInt((int)num);
        else if (type.equals("uintle"))
            file.writeLEInt((int)(long)num);
        else if (type.equals("long"))
            file.writeLong((long)num);
        else if (type.equals("longle"))
            file.writeLELong((long)num);
        else if (type.equals("short"))
            file.writeShort((short)num);
        else if (type.equals("ushort"))
            file.writeShort((short)num);
        else if (type.equals("shortle"))
            file.writeLEShort((short)num);
        else if (type.equals("ushortle"))
            file.writeLEShort((short)num);
        else
            file.writeByte((byte)num);
    }

    /**
     * Type names other than "bytes" and "utf" fall back to writeChars, the same as "chars".
     */
    public void WriteText(String text, String type) throws IOException {
        type = type.toLowerCase();
        if (type.equals("bytes"))
            file.writeBytes(text);                // writes 8 bits per char
        else if (type.equals("chars"))
            file.writeChars(text);                // writes 16 bits per char
        else if (type.equals("utf"))
            file.writeUTF(text);
        else
            file.writeChars(text);
    }
}
