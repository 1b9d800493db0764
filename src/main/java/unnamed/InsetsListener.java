package unnamed;

import android.view.View;

//Stand-in for material ViewUtils.OnApplyWindowInsetsListener: insets handed over with the view's first padding.
public interface InsetsListener
{
	WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
