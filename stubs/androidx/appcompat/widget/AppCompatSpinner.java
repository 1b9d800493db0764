// Stand-in for appcompat AppCompatSpinner: a framework Spinner
package androidx.appcompat.widget;

public class AppCompatSpinner extends android.widget.Spinner {
	public AppCompatSpinner(android.content.Context context) { super(context); }
}
