/*
 * Reports when a RecyclerView comes to rest after real movement. onScrolled records that content
 * moved, and the next change to state 0, the idle state, fires onScrollSettled once and clears the
 * flag.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends OnScrollListenerBase {
    public final ScrollHandler listener;
    public boolean scrolling;

    public ScrollStateListener(ScrollHandler handler) {
        this.listener = handler;
        this.scrolling = false;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reaching idle without any recorded movement triggers nothing.
        if (newState == 0 && this.scrolling) {
            this.scrolling = false;
            this.listener.onScrollSettled();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls onScrolled with zero deltas after layout, and ignoring those
        // keeps a relayout from counting as a scroll.
        if (dx == 0 && dy == 0) {
            return;
        }
        this.scrolling = true;
    }
}
