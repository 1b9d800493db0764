package unnamed;

/**
 * The synth's amplifier: scales its input by the envelope level, one step per sample. The envelope
 * advances even when bypassed so that it stays in step with the notes.
 */
public final class VcaEnvelope extends RampEnvelope implements SampleSource
{
	public SampleSource input;
	public boolean bypass;

	@Override
	public int read(byte[] buf)
	{
		input.read(buf);
		for (int i = 0; i < 128; i += 2)
		{
			double level = nextValue();
			if (bypass) continue;
			short s = (short) ((buf[i] << 8) | (buf[i + 1] & 0xff));
			s = (short) (s * level);
			buf[i] = (byte) (s >> 8);
			buf[i + 1] = (byte) s;
		}
		return 128;
	}
}
