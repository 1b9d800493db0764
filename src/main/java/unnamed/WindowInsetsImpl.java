package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

// Stand-in for androidx.core WindowInsetsCompat.Impl: the platform insets behind a WindowInsetsCompat.
public final class WindowInsetsImpl {
	public final WindowInsets insets;

	public WindowInsetsImpl(WindowInsets insets) {
		this.insets = insets;
	}

	public boolean isConsumed() {
		return insets.isConsumed();
	}

	public WindowInsetsCompat consumeSystemWindowInsets() {
		return new WindowInsetsCompat(insets.consumeSystemWindowInsets());
	}

	public Insets getInsets(int typeMask) {
		return insets.getInsets(typeMask);
	}
}
