package unnamed;

import java.io.File;
import java.util.Comparator;

// Orders files for listings; the kind picks the order (2: by name, ignoring case, for "alphasort")
public final class FileSortComparator implements Comparator<File> {
	public final int kind;

	public FileSortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(File a, File b) {
		switch (kind) {
			default:
				return a.getName().compareToIgnoreCase(b.getName());
		}
	}
}
