package unnamed;

import android.graphics.Typeface;

// Stand-in for androidx.core FontRequestWorker's TypefaceResult: the typeface, or a failure code
// (-3 is an unexpected error).
public final class FontFetchResult {
	public final Typeface typeface;
	public final int result;

	public FontFetchResult(int result) {
		this.typeface = null;
		this.result = result;
	}

	public FontFetchResult(Typeface typeface) {
		this.typeface = typeface;
		this.result = 0;
	}
}
