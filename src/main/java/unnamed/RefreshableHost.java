package unnamed;

// Stand-in for a library host that ActionRunnable kind 4 asks to refresh.
public interface RefreshableHost {
	void refresh(boolean force);
}
