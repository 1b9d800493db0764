/*
 * Checks every endpoint against one captured time and calls idleExpired on those idle past their
 * limit.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;

public final class IdleExpiryTask implements Runnable {
    public final SelectorHolder holder;
    public final long now;

    public IdleExpiryTask(final SelectorHolder holder, final long now) {
        this.holder = holder;
        this.now = now;
    }

    @Override
    public final void run() {
        final Iterator<ConnectionWriter> iterator = ((AbstractMap)this.holder.endPoints).keySet().iterator();
        while (iterator.hasNext()) {
            final ConnectionWriter key = iterator.next();
            final long now = this.now;
            final long t = key.idleTimestamp;
            if (t == 0L) {
                continue;
            }
            // Endpoints with no idle timestamp (0) or no limit (maxIdleTime <= 0) are skipped.
            // With t=1000 and max 500, now=1501 expires the endpoint, but now=1500 does not.
            if (key.maxIdleTime <= 0 || now <= t + key.maxIdleTime) {
                continue;
            }
            key.connection.idleExpired();
        }
    }
}
