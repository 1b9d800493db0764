package unnamed;

// Stand-in for media3's MediaItem.SubtitleConfiguration.Builder: the values a subtitle track is built from.
public class ConfigData
{
	public android.net.Uri uri;
	public String mimeType;
	public String language;
	public int selectionFlags;
	public int roleFlags;
	public String label;
	public String id;
}
