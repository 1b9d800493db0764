package unnamed;

import android.os.Bundle;

import java.util.HashMap;

// Stand-in for androidx.savedstate's SavedStateRegistry: state bundles kept by key.
public final class StateRegistry {
	public final HashMap<String, Bundle> saved = new HashMap<>();
}
