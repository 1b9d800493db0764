/*
 * Runs a blocking FontRequestWorker.getFontSync call for an authority, context, request and
 * timeout, so the fetch can be submitted to an executor. The mode field picks how failures are
 * handled: mode 0 lets any exception leave call(), and every other mode catches it and returns a
 * FontFetchResult built with -3.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequestWorker;

import java.util.concurrent.Callable;

public final class FontProviderCallable implements Callable {
    public final String authority;
    public final Context context;
	/**
	 * Only 0 is special; any other value selects the catching path.
	 */
	public final int mode;
    public final FontRequest request;
    public final int timeoutMs;

    public FontProviderCallable(String authority, Context context, FontRequest request, int timeoutMs, int mode) {
        this.mode = mode;
        this.authority = authority;
        this.context = context;
        this.request = request;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                FontRequest fontRequest = this.request;
                int i = this.timeoutMs;
                // In this mode a failure reaches the caller, for example as an ExecutionException
                // from the Future that ran it.
                return FontRequestWorker.getFontSync(this.authority, this.context, fontRequest, i);
            }
            default: {
                FontFetchResult result;
                try {
                    result = FontRequestWorker.getFontSync(this.authority, this.context, this.request, this.timeoutMs);
                } catch (Throwable unused) {
                    result = new FontFetchResult(-3);
                }
                return result;
            }
        }
    }
}
