/*
 * Adapts a KeyHandler to KeyEventListener, handing each event to dispatchKeyEvent and returning
 * its result as the handled flag.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventHandlerAdapter implements KeyEventListener {
    public final KeyHandler keyHandler;

    public KeyEventHandlerAdapter(final KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    @Override
    public final boolean onKeyEvent(final KeyEvent keyEvent) {
        return this.keyHandler.dispatchKeyEvent(keyEvent);
    }
}
