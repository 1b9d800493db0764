/*
 * Adapts platform predictive-back callbacks to a BackHandler. Start, progress and cancel events
 * reach the handler only while the owner's activeHandler is set, and each BackEvent is wrapped in
 * a BackEventInfo first.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackDispatchCallback implements OnBackAnimationCallback
{
    public final BackCallbackOwner owner;
    public final BackHandler dispatcher;
    
    public BackDispatchCallback(final BackCallbackOwner owner, final BackHandler dispatcher) {
        this.owner = owner;
        this.dispatcher = dispatcher;
    }
    
    public final void onBackCancelled() {
        if (this.owner.activeHandler != null) {
            this.dispatcher.handleOnBackCancelled();
        }
    }
    
    /**
     * Unlike the other three callbacks, invocation is forwarded even when the owner has no active
     * handler.
     */
    public final void onBackInvoked() {
        this.dispatcher.handleOnBackPressed();
    }
    
    @Override
    public final void onBackProgressed(final BackEvent backEvent) {
        if (this.owner.activeHandler != null) {
            this.dispatcher.handleOnBackProgressed(new BackEventInfo(backEvent));
        }
    }
    
    @Override
    public final void onBackStarted(final BackEvent backEvent) {
        if (this.owner.activeHandler != null) {
            this.dispatcher.handleOnBackStarted(new BackEventInfo(backEvent));
        }
    }
}
