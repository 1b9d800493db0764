package unnamed;

import android.content.ClipData;

// Stand-in for androidx.core ContentInfoCompat.Compat: the clip a content info carries.
public interface ClipDataSource {
	ClipData getClipData();
}
