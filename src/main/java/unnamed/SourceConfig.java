package unnamed;

import android.net.Uri;

import java.util.UUID;

//Stand-in for media3 MediaItem.DrmConfiguration built from its builder.
public final class SourceConfig
{
	public final UUID scheme;
	public final Uri uri;

	public SourceConfig(RequestConfigBuilder b)
	{
		scheme = b.scheme;
		uri = b.uri;
	}
}
