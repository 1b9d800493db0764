package unnamed;

import android.view.WindowInsets;

// Stand-in for androidx.core WindowInsetsCompat, over the platform WindowInsets.
public final class WindowInsetsCompat {
	public final WindowInsetsImpl impl;

	public WindowInsetsCompat(WindowInsets insets) {
		this.impl = new WindowInsetsImpl(insets);
	}

	public int getSystemWindowInsetTop() {
		return impl.insets.getSystemWindowInsetTop();
	}

	public int getSystemWindowInsetBottom() { return impl.insets.getSystemWindowInsetBottom(); }
	public int getSystemWindowInsetLeft() { return impl.insets.getSystemWindowInsetLeft(); }
	public int getSystemWindowInsetRight() { return impl.insets.getSystemWindowInsetRight(); }

	@Override
	public boolean equals(Object o) {
		return o instanceof WindowInsetsCompat && impl.insets.equals(((WindowInsetsCompat) o).impl.insets);
	}

	@Override
	public int hashCode() {
		return impl.insets.hashCode();
	}
}
