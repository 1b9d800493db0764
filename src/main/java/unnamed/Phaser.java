package unnamed;

/**
 * Phaser effect: six all-pass stages whose corner frequency an LFO sweeps from 100 Hz up by
 * "range" octaves; mixing them with the dry signal makes the moving notches.
 */
public final class Phaser implements SampleSource
{
	public SampleSource input;
	public boolean bypass;
	public double wet = 0.5;
	public double feedback;
	public double lfoPhase;
	public double lfoStep;
	public double minDelay;
	public double maxDelay;
	public double lastOut;
	public final double[] stages = new double[6];

	public void setDryWet(float pct) { wet = pct / 100.0; }

	public void setRate(float hz) { lfoStep = hz / 22050.0; }

	public void setRange(int octaves)
	{
		// Corner frequencies as a fraction of Nyquist, kept below it.
		minDelay = 100 / 11025.0;
		maxDelay = Math.min(100 * Math.pow(2, octaves), 10000) / 11025.0;
	}

	// Kept below 1 so that the loop cannot run away.
	public void setFeedback(float pct) { feedback = Math.min(pct, 95) / 100.0; }

	@Override
	public int read(byte[] buf)
	{
		input.read(buf);
		if (bypass) return 128;
		for (int i = 0; i < 128; i += 2)
		{
			double x = (short) ((buf[i] << 8) | (buf[i + 1] & 0xff));
			double d = minDelay + (maxDelay - minDelay) * (1 + Math.sin(2 * Math.PI * lfoPhase)) / 2;
			lfoPhase += lfoStep;
			lfoPhase -= Math.floor(lfoPhase);
			double a = (1 - d) / (1 + d);
			double y = x + lastOut * feedback;
			for (int s = 0; s < stages.length; s++)
			{
				double o = stages[s] - a * y;
				stages[s] = a * o + y;
				y = o;
			}
			lastOut = y;
			// All wet is an even mix of dry and shifted signal: the deepest notches.
			short out = DelayUnit.clip((1 - wet / 2) * x + wet / 2 * y);
			buf[i] = (byte) (out >> 8);
			buf[i + 1] = (byte) out;
		}
		return 128;
	}
}
