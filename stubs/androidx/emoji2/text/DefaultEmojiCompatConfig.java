// Stand-in for emoji2's DefaultEmojiCompatConfig: no emoji font provider exists here.
package androidx.emoji2.text;

import android.content.Context;

public class DefaultEmojiCompatConfig
{
	public static class DefaultEmojiCompatConfigFactory {
		public DefaultEmojiCompatConfigFactory(Object helper) { }

		//the font request config, or null when no provider is installed
		public Object create(Context context) { return null; }
	}
}
