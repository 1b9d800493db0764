package unnamed;

// Stand-in for media3's DefaultLoadErrorHandlingPolicy as SingleSampleMediaSource takes it: the default instance.
public final class SampleSourceConstants
{
	public static final SampleSourceConstants DEFAULT = new SampleSourceConstants();
	public final int minimumLoadableRetryCount = -1;
}
