package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures of a WebView in pad-scroll mode (WebViewIF.padScrollMode): a fling is replayed as a
 * simulated scroll of the target, on its own thread since the scroll steps wait between moves.
 */
public final class TouchGestureListener implements GestureDetector.OnGestureListener {
	public final View target;

	public TouchGestureListener(View target) {
		this.target = target;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		new Thread(new ScrollRunnable(this, e2.getRawX(), target.getWidth(), e2.getRawY(), target.getHeight(), velocityY)).start();
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
