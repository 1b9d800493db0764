package unnamed;

import android.net.Uri;

// Stand-in for media3's MediaItem.SubtitleConfiguration: a side-loaded subtitle track, copied from its builder.
public class SubtitleConfiguration
{
	public final Uri uri;
	public final String mimeType;
	public final String language;
	public final int selectionFlags;
	public final int roleFlags;
	public final String label;
	public final String id;

	public SubtitleConfiguration(ConfigData b)
	{
		uri = b.uri;
		mimeType = b.mimeType;
		language = b.language;
		selectionFlags = b.selectionFlags;
		roleFlags = b.roleFlags;
		label = b.label;
		id = b.id;
	}
}
