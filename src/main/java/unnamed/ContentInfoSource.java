package unnamed;

// Stand-in for androidx.core ContentInfoCompat.Compat: the flags and source of a content info.
public interface ContentInfoSource {
	int getFlags2();

	int getSource2();
}
