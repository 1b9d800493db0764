package unnamed;

// Stand-in for the owner told when a list's scroll has settled.
public interface ScrollHandler
{
	void onScrollSettled();
}
