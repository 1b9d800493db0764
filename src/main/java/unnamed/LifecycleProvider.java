package unnamed;

import androidx.lifecycle.LifecycleRegistry;

// Stand-in for androidx.lifecycle's LifecycleOwner.
public interface LifecycleProvider {
	LifecycleRegistry getLifecycle();
}
