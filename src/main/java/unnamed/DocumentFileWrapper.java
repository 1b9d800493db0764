// Stand-in for a document-file helper library (androidx DocumentFile role).
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for a document-file helper library: a file named by its content Uri (as the storage
 * access framework gives it), made by Utils.getDocumentFile.
 */
public final class DocumentFileWrapper
{
	public final Context context;
	public final Uri uri;

	public DocumentFileWrapper(Context context, Uri uri)
	{
		this.context = context;
		this.uri = uri;
	}

	public Uri getUri()
	{
		return uri;
	}
}
