package unnamed;

import com.lanrino.ioioscript.SynthIF;

/**
 * Plays one tone of freq Hz for durMs milliseconds through the synth's envelopes.
 */
public final class ToneRunnable implements Runnable
{
	public final SynthIF synth;
	public final float freq;
	public final int durMs;

	public ToneRunnable(SynthIF synth, float freq, int durMs)
	{
		this.synth = synth;
		this.freq = freq;
		this.durMs = durMs;
	}

	@Override
	public void run()
	{
		Sequencer seq = synth.sequencer;
		seq.oscillator.setFrequency(freq);
		seq.amp.gate = true;
		seq.filter.gate = true;
		try { Thread.sleep(durMs); }
		catch (InterruptedException e) { }
		seq.amp.retrigger = true;
		seq.filter.retrigger = true;
	}
}
