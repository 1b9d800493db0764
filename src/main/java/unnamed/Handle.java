package unnamed;

import java.util.HashMap;

// Stand-in for androidx.lifecycle's ViewModelStore: the view models kept by key.
public class Handle {
	public final HashMap<String, Object> map = new HashMap<>();

	public void clear() {
		map.clear();
	}
}
