package unnamed;

import android.net.Uri;

import java.util.UUID;

//Stand-in for media3 MediaItem.DrmConfiguration.Builder: the licence server and the DRM scheme.
public final class RequestConfigBuilder
{
	public Uri uri;
	public UUID scheme;
}
