package unnamed;

//Stand-in for media3 MediaItem.LiveConfiguration built from an OptionsBuilder.
public final class ConfigWrapperB
{
	public final long targetOffsetMs, minOffsetMs, maxOffsetMs;
	public final float minPlaybackSpeed, maxPlaybackSpeed;

	public ConfigWrapperB(OptionsBuilder b)
	{
		targetOffsetMs = b.targetOffsetMs;
		minOffsetMs = b.minOffsetMs;
		maxOffsetMs = b.maxOffsetMs;
		minPlaybackSpeed = b.minPlaybackSpeed;
		maxPlaybackSpeed = b.maxPlaybackSpeed;
	}
}
