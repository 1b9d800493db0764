package unnamed;

//Stand-in for media3 MediaMetadata: none set.
public final class DefaultMediaMetadata
{
	public static final DefaultMediaMetadata EMPTY = new DefaultMediaMetadata();
}
