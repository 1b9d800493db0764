package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

// Stand-in for material's back callback: hands the platform's back gesture to a BackHandler.
public final class BackCallbackAdapter implements OnBackAnimationCallback {
	public final BackHandler handler;
	public final int kind;

	public BackCallbackAdapter(BackHandler handler, int kind) {
		this.handler = handler;
		this.kind = kind;
	}

	@Override
	public void onBackStarted(BackEvent event) {
		handler.handleOnBackStarted(new BackEventInfo(event));
	}

	@Override
	public void onBackProgressed(BackEvent event) {
		handler.handleOnBackProgressed(new BackEventInfo(event));
	}

	@Override
	public void onBackInvoked() {
		handler.handleOnBackPressed();
	}

	@Override
	public void onBackCancelled() {
		handler.handleOnBackCancelled();
	}
}
