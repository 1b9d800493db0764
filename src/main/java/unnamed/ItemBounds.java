package unnamed;

/**
 * One note of a synth tune (SynthIF.PlayMidiTune/PlayNote): a MIDI note number and how long it
 * lasts, in sequencer steps.
 */
public final class ItemBounds {
	public final int note;
	public final int duration;

	public ItemBounds(int note, int duration) {
		this.note = note;
		this.duration = duration;
	}
}
