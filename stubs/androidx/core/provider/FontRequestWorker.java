// Stand-in for androidx.core.provider's FontRequestWorker (the font fetcher): no font provider is reachable here.
package androidx.core.provider;

import android.content.Context;

import unnamed.FontFetchResult;
import unnamed.FontRequest;

public class FontRequestWorker
{
	public static FontFetchResult getFontSync(String authority, Context context, FontRequest request, int timeoutMs) {
		return new FontFetchResult(-3);
	}
}
