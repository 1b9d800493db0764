package unnamed;

/**
 * A note of a synth tune: MIDI note number and duration in note-length units.
 */
public final class SynthNote
{
	public final int note;
	public final int duration;

	public SynthNote(int note, int duration)
	{
		this.note = note;
		this.duration = duration;
	}
}
