package unnamed;

// Stand-in for media3's Format.Builder as a subtitle track is described: build() keeps the values set.
public final class FormatBuilder
{
	public String id, label, language, sampleMimeType;
	public int selectionFlags, roleFlags;

	//The finished description; this builder's values are read as they stand
	public FormatBuilder build()
	{
		FormatBuilder f = new FormatBuilder();
		f.id = id; f.label = label; f.language = language; f.sampleMimeType = sampleMimeType;
		f.selectionFlags = selectionFlags; f.roleFlags = roleFlags;
		return f;
	}
}
