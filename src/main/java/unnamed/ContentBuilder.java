package unnamed;

import android.net.Uri;
import android.os.Bundle;

// Stand-in for androidx.core ContentInfoCompat.BuilderCompat.
public interface ContentBuilder {
	ContentInfoWrapper build();

	void setLinkUri(Uri uri);

	void setFlags(int flags);

	void setExtras(Bundle extras);
}
