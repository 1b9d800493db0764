// Stand-in for androidx.fragment.app.FragmentActivity: a ComponentActivity holding its lifecycle and saved-state slots.
package androidx.fragment.app;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleRegistry;

import unnamed.HandleStore;

public class FragmentActivity extends ComponentActivity
{
	public static class SavedStateController { public Object c; }

	public final SavedStateController k = new SavedStateController();
	public final LifecycleRegistry B = new LifecycleRegistry();

	//the activity's view-model store: none is kept here
	public HandleStore e() { return null; }
}
