package unnamed;

// Stand-in for a scroll helper whose idle state is set after a settle (ReloadTask tag 3).
public class ScrollHelper {
	public int scrollState;

	public void setScrollState(int state) {
		scrollState = state;
	}
}
