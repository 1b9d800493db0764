package unnamed;

import android.view.View;

// Stand-in for androidx.core OnApplyWindowInsetsListener (AlertFunction's insets roles).
public interface ApplyInsetsListener {
	WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
