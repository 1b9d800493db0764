package unnamed;

//Stand-in for media3 Timeline.Window: one window's media, times and periods.
public final class TimelineWindow
{
	public static final Object SINGLE_UID = new Object();

	public Object uid, mediaItem, liveConfiguration;
	public long presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, defaultPositionUs, durationUs, positionInFirstPeriodUs;
	public boolean isSeekable, isDynamic;
	public int firstPeriodIndex, lastPeriodIndex;

	public TimelineWindow set(Object uid, Object mediaItem, long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs,
		boolean isSeekable, boolean isDynamic, Object liveConfiguration, long defaultPositionUs, long durationUs,
		int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs)
	{
		this.uid = uid;
		this.mediaItem = mediaItem;
		this.presentationStartTimeMs = presentationStartTimeMs;
		this.windowStartTimeMs = windowStartTimeMs;
		this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
		this.isSeekable = isSeekable;
		this.isDynamic = isDynamic;
		this.liveConfiguration = liveConfiguration;
		this.defaultPositionUs = defaultPositionUs;
		this.durationUs = durationUs;
		this.firstPeriodIndex = firstPeriodIndex;
		this.lastPeriodIndex = lastPeriodIndex;
		this.positionInFirstPeriodUs = positionInFirstPeriodUs;
		return this;
	}
}
