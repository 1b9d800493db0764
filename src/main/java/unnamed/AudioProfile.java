package unnamed;

//Stand-in for media3 AudioCapabilities.AudioProfile: an encoding and its most channels.
public final class AudioProfile
{
	//PCM 16-bit, stereo.
	public static final AudioProfile DEFAULT = new AudioProfile(2, 2);

	public final int encoding;
	public final int maxChannelCount;

	public AudioProfile(int encoding, int maxChannelCount)
	{
		this.encoding = encoding;
		this.maxChannelCount = maxChannelCount;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof AudioProfile && ((AudioProfile) o).encoding == encoding && ((AudioProfile) o).maxChannelCount == maxChannelCount;
	}

	@Override
	public int hashCode()
	{
		return encoding * 31 + maxChannelCount;
	}
}
