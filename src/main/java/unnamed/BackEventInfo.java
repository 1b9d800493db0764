package unnamed;

import android.window.BackEvent;

// Stand-in for androidx.activity's BackEventCompat: one step of a back gesture.
public final class BackEventInfo {
	public final float touchX;
	public final float touchY;
	public final float progress;
	public final int swipeEdge;

	public BackEventInfo(BackEvent event) {
		touchX = event.getTouchX();
		touchY = event.getTouchY();
		progress = event.getProgress();
		swipeEdge = event.getSwipeEdge();
	}
}
