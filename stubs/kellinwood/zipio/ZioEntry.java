// Stand-in for kellinwood.zipio.ZioEntry (zip-signer library, not served): one zip entry, read from
// a zip, a file, or written through getOutputStream. Only the members the app calls.
package kellinwood.zipio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZioEntry {
	String name;
	ByteArrayOutputStream data;
	File sourceFile;
	ZipFile zip;
	ZipEntry zipEntry;

	public ZioEntry(String name) {
		this.name = name;
	}

	// Entry copied from a file when written; stored uncompressed
	public ZioEntry(String name, String sourceFile) throws IOException {
		this.name = name;
		this.sourceFile = new File(sourceFile);
		if (!this.sourceFile.isFile()) throw new IOException("File not found: " + sourceFile);
	}

	ZioEntry(ZipFile zip, ZipEntry zipEntry) {
		this.name = zipEntry.getName();
		this.zip = zip;
		this.zipEntry = zipEntry;
	}

	public String getName() {
		return name;
	}

	public OutputStream getOutputStream() {
		data = new ByteArrayOutputStream();
		return data;
	}

	public InputStream getInputStream() throws IOException {
		if (zip != null) return zip.getInputStream(zipEntry);
		if (sourceFile != null) return new FileInputStream(sourceFile);
		return new ByteArrayInputStream(data != null ? data.toByteArray() : new byte[0]);
	}
}
