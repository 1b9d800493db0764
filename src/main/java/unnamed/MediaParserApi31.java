package unnamed;

import android.media.MediaParser;

// Stand-in for media3's MediaParserUtil.Api31: ties the parser to the player's log session.
public final class MediaParserApi31
{
	public static void applyConfig(MediaParser parser, ParserConfig config)
	{
		if (config != null && config.logSessionId != null) parser.setLogSessionId(config.logSessionId);
	}
}
