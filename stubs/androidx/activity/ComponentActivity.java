// Stand-in for androidx.activity.ComponentActivity: a framework Activity.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity
{
	//the framework's own back handling, past any override
	public static void c(ComponentActivity activity) { activity.superBackPressed(); }
	private void superBackPressed() { super.onBackPressed(); }
}
