package unnamed;

import android.widget.TextView;

// Stand-in for appcompat's holder of the TextView whose super methods it calls.
public final class TextViewAccessor {
	public final TextView textView;

	public TextViewAccessor(TextView textView) {
		this.textView = textView;
	}
}
