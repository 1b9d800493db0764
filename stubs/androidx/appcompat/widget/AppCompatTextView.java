// Stand-in for appcompat's AppCompatTextView: a framework TextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView
{
	public AppCompatTextView(Context context) { super(context); }

	//calls from the text view's helper: no appcompat styling is applied here
	public static void d(AppCompatTextView view, int value) { }
	public static void e(AppCompatTextView view, int value) { }
}
