package unnamed;

/**
 * Echo effect over a ring buffer of samples (its length bounds the delay). mix is the echo level
 * in percent, feedback the part of the echo that is fed back.
 */
public final class DelayUnit implements SampleSource
{
	public short[] samples;
	public int readPos;
	public int writePos;
	public boolean bypass;
	public double mix;
	public double feedback;
	public SampleSource input;

	public void setDelayTime(int ms)
	{
		int d = ms * 22050 / 1000;
		if (d < 1) d = 1;
		if (d >= samples.length) d = samples.length - 1;
		readPos = (writePos - d + samples.length) % samples.length;
	}

	public void setFeedback(float pct)
	{
		feedback = pct / 100.0;
	}

	@Override
	public int read(byte[] buf)
	{
		input.read(buf);
		if (bypass) return 128;
		for (int i = 0; i < 128; i += 2)
		{
			int x = (short) ((buf[i] << 8) | (buf[i + 1] & 0xff));
			int echo = samples[readPos];
			samples[writePos] = clip(x + echo * feedback);
			short out = clip(x + echo * mix / 100.0);
			buf[i] = (byte) (out >> 8);
			buf[i + 1] = (byte) out;
			readPos = (readPos + 1) % samples.length;
			writePos = (writePos + 1) % samples.length;
		}
		return 128;
	}

	static short clip(double v)
	{
		return (short) Math.max(-32768, Math.min(32767, v));
	}
}
