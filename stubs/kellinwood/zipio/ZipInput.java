// Stand-in for kellinwood.zipio.ZipInput (zip-signer library, not served): reads a zip's entries.
// Only the members the app calls.
package kellinwood.zipio;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipInput {
	final ZipFile zip;
	final Map<String, ZioEntry> entries = new LinkedHashMap<String, ZioEntry>();

	ZipInput(String path) throws IOException {
		zip = new ZipFile(path);
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
			ZipEntry ze = e.nextElement();
			entries.put(ze.getName(), new ZioEntry(zip, ze));
		}
	}

	public static ZipInput read(String path) throws IOException {
		return new ZipInput(path);
	}

	public Map<String, ZioEntry> getEntries() {
		return entries;
	}

	public ZioEntry getEntry(String name) {
		return entries.get(name);
	}

	// Names of the folder's direct children; sub folders end with "/"
	public Set<String> list(String folder) {
		if (!folder.endsWith("/")) folder += "/";
		Set<String> names = new LinkedHashSet<String>();
		for (String name : entries.keySet()) {
			if (!name.startsWith(folder) || name.length() == folder.length()) continue;
			String rest = name.substring(folder.length());
			int slash = rest.indexOf('/');
			names.add(slash < 0 ? rest : rest.substring(0, slash + 1));
		}
		return names;
	}

	public void close() {
		try { zip.close(); } catch (IOException e) { }
	}
}
