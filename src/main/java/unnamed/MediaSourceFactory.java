package unnamed;

//Stand-in for media3 MediaItem: an id with its clipping, local, live and metadata parts.
public final class MediaSourceFactory
{
	public static final MediaSourceFactory DEFAULT = new MediaSourceFactory("", new ConfigWrapperA(new RequestConfig()), null, new ConfigWrapperB(new OptionsBuilder()), DefaultMediaMetadata.EMPTY, DefaultSettings.DEFAULT);

	public final String mediaId;
	public final ConfigWrapperA clippingConfiguration;
	public final MediaItemData localConfiguration;
	public final ConfigWrapperB liveConfiguration;
	public final DefaultMediaMetadata mediaMetadata;
	public final DefaultSettings requestMetadata;

	public MediaSourceFactory(String mediaId, ConfigWrapperA clipping, MediaItemData local, ConfigWrapperB live, DefaultMediaMetadata metadata, DefaultSettings request)
	{
		this.mediaId = mediaId;
		this.clippingConfiguration = clipping;
		this.localConfiguration = local;
		this.liveConfiguration = live;
		this.mediaMetadata = metadata;
		this.requestMetadata = request;
	}
}
