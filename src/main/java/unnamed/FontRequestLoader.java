package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontsContract;

// Stand-in for emoji2's FontRequestMetadataLoader: fetches the emoji font from its provider
// through the platform FontsContract (ActionRunnable kind 11 builds the repo from it).
public final class FontRequestLoader {
	public final Object lock = new Object();
	public final Context context;
	public final android.provider.FontRequest request;
	public LoaderCallback callback;

	public FontRequestLoader(Context context, android.provider.FontRequest request, LoaderCallback callback) {
		this.context = context.getApplicationContext();
		this.request = request;
		this.callback = callback;
	}

	public FontInfo retrieveFontInfo() throws PackageManager.NameNotFoundException {
		FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
		if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK)
			throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
		FontsContract.FontInfo[] fonts = result.getFonts();
		if (fonts == null || fonts.length == 0) throw new RuntimeException("fetchFonts failed (empty result)");
		return new FontInfo(fonts[0].getUri(), fonts[0].getResultCode());
	}

	public void cleanUp() {
		synchronized (lock) {
			callback = null;
		}
	}
}
