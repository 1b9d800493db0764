package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaParser;

import java.io.IOException;

// Stand-in for media3's OutputConsumerAdapterV30: takes what MediaParser finds. No player reads
// the samples here, so sample data is read and dropped; the seek map and tracks are kept.
public class ParserSettings implements MediaParser.OutputConsumer
{
	public final Object format;
	public final int primaryTrackType;
	public final boolean expectDummySeekMap;
	public MediaParser.SeekMap seekMap;
	public int trackCount;
	public final java.util.ArrayList<MediaFormat> trackFormats = new java.util.ArrayList<>();
	private final byte[] scratch = new byte[4096];

	public ParserSettings(Object format, int primaryTrackType, boolean expectDummySeekMap)
	{
		this.format = format;
		this.primaryTrackType = primaryTrackType;
		this.expectDummySeekMap = expectDummySeekMap;
	}

	@Override
	public void onSeekMapFound(MediaParser.SeekMap map) { seekMap = map; }

	@Override
	public void onTrackCountFound(int count) { trackCount = count; }

	@Override
	public void onTrackDataFound(int index, MediaParser.TrackData data) { trackFormats.add(data.mediaFormat); }

	@Override
	public void onSampleDataFound(int index, MediaParser.InputReader reader) throws IOException
	{
		long left = reader.getLength();
		while (left > 0) {
			int n = reader.read(scratch, 0, (int) Math.min(scratch.length, left));
			if (n <= 0) break;
			left -= n;
		}
	}

	@Override
	public void onSampleCompleted(int index, long timeUs, int flags, int size, int offset, MediaCodec.CryptoInfo crypto) { }
}
