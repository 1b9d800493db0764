package unnamed;

import java.util.Random;

/**
 * The synth's oscillator. waveType: 1 sine, 2 square, 3 saw, 4 white noise. Output is at half
 * scale to leave headroom for filter resonance and the effects.
 */
public final class RandomBytes implements SampleSource
{
	public int waveType = 1;
	public double phase = 0;
	public double phaseStep = 0;
	public final Random random = new Random();

	public void setFrequency(float hz)
	{
		phaseStep = hz / 22050.0;
	}

	@Override
	public int read(byte[] buf)
	{
		for (int i = 0; i < 128; i += 2)
		{
			double v;
			switch (waveType)
			{
				case 2: v = phase < 0.5 ? 1 : -1; break;
				case 3: v = 2 * phase - 1; break;
				case 4: v = random.nextDouble() * 2 - 1; break;
				default: v = Math.sin(2 * Math.PI * phase); break;
			}
			phase += phaseStep;
			phase -= Math.floor(phase);
			short s = (short) (v * 16383);
			buf[i] = (byte) (s >> 8);
			buf[i + 1] = (byte) s;
		}
		return 128;
	}
}
