package unnamed;

//Stand-in for media3 MediaItem.ClippingProperties: the clip a RequestConfig set up.
public final class ConfigWrapperA
{
	public final long startPositionMs, endPositionMs;

	public ConfigWrapperA(RequestConfig config)
	{
		startPositionMs = config.startPositionMs;
		endPositionMs = config.endPositionMs;
	}
}
