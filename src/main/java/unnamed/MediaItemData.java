package unnamed;

import android.net.Uri;

import java.util.List;

//Stand-in for media3 MediaItem.LocalConfiguration: where the media is and how to load it.
public final class MediaItemData
{
	public final Uri uri;
	public final String mimeType, customCacheKey;
	public final SourceConfig drmConfiguration;
	public final Object adsConfiguration, tag;
	public final List streamKeys, subtitleConfigurations;
	public final long imageDurationMs;

	public MediaItemData(Uri uri, String mimeType, SourceConfig drm, Object ads, List streamKeys, String customCacheKey, List subtitles, Object tag, long imageDurationMs)
	{
		this.uri = uri;
		this.mimeType = mimeType;
		this.drmConfiguration = drm;
		this.adsConfiguration = ads;
		this.streamKeys = streamKeys;
		this.customCacheKey = customCacheKey;
		this.subtitleConfigurations = subtitles;
		this.tag = tag;
		this.imageDurationMs = imageDurationMs;
	}
}
