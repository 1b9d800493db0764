package unnamed;

//Stand-in for media3 AdPlaybackState: a period's ad groups (none here).
public final class AdPlaybackInfo
{
	public static final AdPlaybackInfo NONE = new AdPlaybackInfo();
}
