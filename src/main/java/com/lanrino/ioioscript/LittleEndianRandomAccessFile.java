package com.lanrino.ioioscript;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

//RandomAccessFile with little-endian forms of the number reads and writes (FileIF's "LE" types)
public class LittleEndianRandomAccessFile extends RandomAccessFile
{
	public LittleEndianRandomAccessFile(String path, String mode) throws FileNotFoundException {
		super(path, mode);
	}

	public short readLEShort() throws IOException {
		return Short.reverseBytes(readShort());
	}

	public int readLEInt() throws IOException {
		return Integer.reverseBytes(readInt());
	}

	public long readLELong() throws IOException {
		return Long.reverseBytes(readLong());
	}

	public float readLEFloat() throws IOException {
		return Float.intBitsToFloat(readLEInt());
	}

	public void writeLEShort(short v) throws IOException {
		writeShort(Short.reverseBytes(v));
	}

	public void writeLEInt(int v) throws IOException {
		writeInt(Integer.reverseBytes(v));
	}

	public void writeLELong(long v) throws IOException {
		writeLong(Long.reverseBytes(v));
	}

	public void writeLEFloat(float v) throws IOException {
		writeLEInt(Float.floatToIntBits(v));
	}
}
