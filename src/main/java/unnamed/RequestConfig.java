package unnamed;

//Stand-in for media3 MediaItem.ClippingConfiguration.Builder: start and end of the clip.
public final class RequestConfig
{
	public long startPositionMs = 0;
	public long endPositionMs = Long.MIN_VALUE;   //C.TIME_END_OF_SOURCE
}
