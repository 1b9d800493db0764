// Stand-in for appcompat's AppCompatSpinner: a framework Spinner.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner
{
	public interface SpinnerPopup {
		boolean b();	//isShowing
		void n(int textDirection, int textAlignment);	//show
	}

	public SpinnerPopup l;

	public AppCompatSpinner(Context context) { super(context); }

	public SpinnerPopup getInternalPopup() { return l; }
}
