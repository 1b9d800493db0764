package unnamed;

import android.media.metrics.LogSessionId;

// Stand-in for media3's PlayerId: the playback session the parser logs under (API 31).
public class ParserConfig
{
	public LogSessionId logSessionId;
}
