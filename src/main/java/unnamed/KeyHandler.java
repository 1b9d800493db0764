package unnamed;

import android.view.KeyEvent;

//Stand-in for androidx.core KeyEventDispatcher.Component: something that takes key events.
public interface KeyHandler
{
	boolean dispatchKeyEvent(KeyEvent event);
}
