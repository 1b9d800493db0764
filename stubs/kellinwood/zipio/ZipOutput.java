// Stand-in for kellinwood.zipio.ZipOutput (zip-signer library, not served): writes zip entries to
// a file. Only the members the app calls.
package kellinwood.zipio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipOutput {
	final ZipOutputStream out;

	public ZipOutput(File file) throws FileNotFoundException {
		out = new ZipOutputStream(new FileOutputStream(file));
	}

	public void write(ZioEntry entry) throws IOException {
		ZipEntry ze = new ZipEntry(entry.name);
		byte[] buf = new byte[8192];
		int n;
		if (entry.sourceFile != null) {
			// Stored entries need their size and CRC before the data
			CRC32 crc = new CRC32();
			InputStream in = entry.getInputStream();
			while ((n = in.read(buf)) > 0) crc.update(buf, 0, n);
			in.close();
			ze.setMethod(ZipEntry.STORED);
			ze.setSize(entry.sourceFile.length());
			ze.setCompressedSize(entry.sourceFile.length());
			ze.setCrc(crc.getValue());
		}
		out.putNextEntry(ze);
		InputStream in = entry.getInputStream();
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		in.close();
		out.closeEntry();
	}

	public void close() throws IOException {
		out.close();
	}
}
