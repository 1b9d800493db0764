package unnamed;

import android.media.MediaParser;

// Stand-in for media3's MediaParserUtil presets: the parameters its extractor adapter always sets.
public final class MediaParserOptions
{
	public static void presetParser(MediaParser parser) { parser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", true); }
	public static void presetParserFlags(MediaParser parser) { parser.setParameter("android.media.mediaparser.inBandCryptoInfo", true); }
	public static void presetParserOptions(MediaParser parser) { parser.setParameter("android.media.mediaparser.includeSupplementalData", true); }

	public static void setParameter(MediaParser parser, String key, Object value) { parser.setParameter(key, value); }
}
