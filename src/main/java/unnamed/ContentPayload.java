package unnamed;

// Stand-in for androidx.core's ContentInfoCompat: content offered to a view.
public class ContentPayload
{
	public final PayloadInfo info;

	public ContentPayload(PayloadInfo info) { this.info = info; }

	@Override
	public String toString() { return info.toString(); }
}
