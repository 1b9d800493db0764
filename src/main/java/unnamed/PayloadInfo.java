package unnamed;

import android.content.ClipData;

// Stand-in for androidx.core's ContentInfoCompat.Compat: the clip, its source and its flags.
public class PayloadInfo
{
	public final ClipData clip;
	public final int source;
	public final int flags;

	public PayloadInfo(ClipData clip, int source, int flags)
	{
		this.clip = clip;
		this.source = source;
		this.flags = flags;
	}

	public ClipData getClip() { return clip; }
	public int getSource() { return source; }
	public int getFlags() { return flags; }

	@Override
	public String toString() { return "ContentInfoCompat{clip=" + clip.getDescription() + ", source=" + source + ", flags=" + flags + "}"; }
}
