package unnamed;

import android.media.AudioTrack;

/**
 * Feeds the synth chain to an AudioTrack: a thread (the listener) pulls blocks from source and
 * writes them until released.
 */
public final class AudioPlayer implements Runnable
{
	public byte[] buffer;
	public AudioTrack track;
	public Runnable listener;
	public SampleSource source;
	public volatile boolean released;
	public boolean feeding;

	public synchronized void play()
	{
		track.play();
		if (feeding) return;
		feeding = true;
		new Thread(listener).start();
	}

	@Override
	public void run()
	{
		while (!released)
		{
			source.read(buffer);
			// The chain makes big-endian samples; the track wants little-endian.
			for (int i = 0; i < buffer.length; i += 2)
			{
				byte t = buffer[i];
				buffer[i] = buffer[i + 1];
				buffer[i + 1] = t;
			}
			track.write(buffer, 0, buffer.length);
		}
		track.release();
	}
}
