package unnamed;

//Stand-in for media3 MediaItem.LiveConfiguration.Builder (all values unset: C.TIME_UNSET / C.RATE_UNSET).
public final class OptionsBuilder
{
	public long targetOffsetMs = -9223372036854775807L, minOffsetMs = -9223372036854775807L, maxOffsetMs = -9223372036854775807L;
	public float minPlaybackSpeed = -3.4028235E38f, maxPlaybackSpeed = -3.4028235E38f;
}
