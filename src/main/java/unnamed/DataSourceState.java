package unnamed;

import android.net.Uri;

import java.util.Map;

// Stand-in for media3's DataSpec: which bytes of which resource to load, and how.
public final class DataSourceState
{
	public final Uri uri;
	public final int httpMethod;
	public final byte[] httpBody;
	public final Map httpRequestHeaders;
	public final long position, length;
	public final String key;
	public final int flags;

	public DataSourceState(Uri uri, int httpMethod, byte[] httpBody, Map headers, long position, long length, String key, int flags)
	{
		this.uri = uri;
		this.httpMethod = httpMethod;
		this.httpBody = httpBody;
		this.httpRequestHeaders = headers;
		this.position = position;
		this.length = length;
		this.key = key;
		this.flags = flags;
	}
}
