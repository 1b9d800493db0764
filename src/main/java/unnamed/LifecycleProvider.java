package unnamed;

// Stand-in for androidx.lifecycle's LifecycleOwner.
public interface LifecycleProvider {
	androidx.lifecycle.a getLifecycle();
}
