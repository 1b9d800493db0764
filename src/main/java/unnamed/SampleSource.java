package unnamed;

/**
 * A stage of the synth chain. read fills the buffer with the next block: 64 big-endian 16-bit
 * samples (128 bytes) at 22050 Hz, pulling from the stage before it. Returns the bytes filled.
 */
public interface SampleSource
{
	int read(byte[] buf);
}
