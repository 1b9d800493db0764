package unnamed;

import java.util.Locale;

// Stand-in for media3's MimeTypes.normalizeMimeType: lower case, with the aliases media3 maps.
public final class MimeUtil
{
	public static String normalize(String mime)
	{
		if (mime == null) return null;
		mime = mime.toLowerCase(Locale.ROOT).trim();
		switch (mime) {
			case "audio/x-flac": return "audio/flac";
			case "audio/mp3": return "audio/mpeg";
			case "audio/x-wav": return "audio/wav";
			default: return mime;
		}
	}
}
