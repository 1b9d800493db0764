package unnamed;

//Stand-in for media3 MediaItem.RequestMetadata: none set.
public final class DefaultSettings
{
	public static final DefaultSettings DEFAULT = new DefaultSettings();
}
