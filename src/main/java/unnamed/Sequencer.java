package unnamed;

/**
 * Holds what PlayRunnable and ToneRunnable play: the notes, the note length (seconds per duration
 * unit) and the oscillator and envelopes they drive. Its audio is the end of the chain.
 */
public final class Sequencer implements SampleSource
{
	public RandomBytes oscillator;
	public VcaEnvelope amp;
	public ResonantLowPass filter;
	public SynthNote[] notes;
	public int mode;
	public SampleSource output;
	public float noteLength = 0.25f;

	@Override
	public int read(byte[] buf)
	{
		return output.read(buf);
	}
}
