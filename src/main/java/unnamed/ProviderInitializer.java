package unnamed;

import android.content.Context;

// Stand-in for emoji2's EmojiCompatInitializer background loader: the context it loads fonts for.
public final class ProviderInitializer {
	public final Context context;

	public ProviderInitializer(Context context) {
		this.context = context.getApplicationContext();
	}
}
