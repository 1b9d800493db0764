package unnamed;

//Stand-in for media3 Timeline.Period: one period's ids, window, duration and ads.
public final class Period
{
	public Object id, uid;
	public int windowIndex;
	public long durationUs, positionInWindowUs;
	public AdPlaybackInfo adPlaybackState;
	public boolean isPlaceholder;

	public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, AdPlaybackInfo ads, boolean isPlaceholder)
	{
		this.id = id;
		this.uid = uid;
		this.windowIndex = windowIndex;
		this.durationUs = durationUs;
		this.positionInWindowUs = positionInWindowUs;
		this.adPlaybackState = ads;
		this.isPlaceholder = isPlaceholder;
		return this;
	}
}
