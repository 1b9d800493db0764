package unnamed;

import android.view.ContentInfo;

// Stand-in for androidx.core ContentInfoCompat.Compat: the platform ContentInfo it wraps.
public interface ContentInfoProvider {
	ContentInfo getContentInfo();
}
