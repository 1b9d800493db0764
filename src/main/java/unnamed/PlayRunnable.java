package unnamed;

import com.lanrino.ioioscript.SynthIF;

/**
 * Plays the sequencer's notes: mode 1 the whole tune, mode 0 the first note. gate starts a note's
 * envelopes and retrigger releases them.
 */
public final class PlayRunnable implements Runnable
{
	public final SynthIF synth;
	public final int mode;

	public PlayRunnable(SynthIF synth, int mode)
	{
		this.synth = synth;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		Sequencer seq = synth.sequencer;
		SynthNote[] notes = seq.notes;
		int count = mode == 1 ? notes.length : 1;
		try
		{
			for (int i = 0; i < count; i++)
			{
				seq.oscillator.setFrequency((float) (440 * Math.pow(2, (notes[i].note - 69) / 12.0)));
				seq.amp.gate = true;
				seq.filter.gate = true;
				Thread.sleep((long) (notes[i].duration * seq.noteLength * 1000));
				seq.amp.retrigger = true;
				seq.filter.retrigger = true;
			}
		}
		catch (InterruptedException e) { }
	}
}
