package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

// Stand-in for emoji2's EmojiInputFilter: no emoji font is loaded here, so input passes unchanged.
public class TextViewInputFilter implements InputFilter
{
	public final TextView textView;

	public TextViewInputFilter(TextView textView) { this.textView = textView; }

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { return null; }
}
