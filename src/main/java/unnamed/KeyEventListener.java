package unnamed;

import android.view.KeyEvent;

//Stand-in for androidx.core OnUnhandledKeyEventListenerCompat-like listener: hears a key event.
public interface KeyEventListener
{
	boolean onKeyEvent(KeyEvent event);
}
