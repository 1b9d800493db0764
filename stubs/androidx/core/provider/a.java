// Stand-in for androidx.core.provider's obfuscated a (the font fetcher): no font provider is reachable here.
package androidx.core.provider;

import android.content.Context;

import unnamed.FontFetchResult;
import unnamed.FontRequest;

public class a
{
	public static FontFetchResult a(String authority, Context context, FontRequest request, int timeoutMs) {
		return new FontFetchResult(-3);
	}
}
