/*
 * Runs a callable once as a RunnableScheduledFuture due at a wall-clock millisecond time. Results,
 * cancellation and waiting all go through the ResolvableFuture built at construction. run()
 * completes the future through the completion callback held in pending.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedFutureTask implements RunnableScheduledFuture
{
    public final AtomicReference<CompletionCallback> pending;
    public final Callable callable;
    public final ResolvableFuture delegate;
    public final long triggerTime;
    
    public DelayedFutureTask(final Handler handler, final long triggerTime, final Callable callable) {
        // Starts empty; run() does nothing until a completion callback has been stored here.
        this.pending = new AtomicReference<CompletionCallback>(null);
        this.triggerTime = triggerTime;
        this.callable = callable;
        this.delegate = ArrayUtilsBase.getFuture(new FutureResolver(this, handler, callable, 14, false));
    }
    
    public boolean cancel(final boolean b) {
        return this.delegate.cancel(b);
    }
    
    public int compareTo(final Object o) {
        final Delayed delayed = (Delayed)o;
        final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        // Orders tasks by remaining delay in milliseconds, so the task due soonest sorts first.
        return Long.compare(this.getDelay(milliseconds), delayed.getDelay(milliseconds));
    }
    
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.inner.get();
    }
    
    public Object get(final long timeout, final TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.inner.get(timeout, timeUnit);
    }
    
    public long getDelay(final TimeUnit timeUnit) {
        // Negative once the trigger time has passed. A task due 1500 ms from now gives 1 for
        // SECONDS, because convert truncates.
        return timeUnit.convert(this.triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }
    
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }
    
    public boolean isDone() {
        return this.delegate.inner.isDone();
    }
    
    public boolean isPeriodic() {
        return false;
    }
    
    public void run() {
        // getAndSet takes the callback and clears it in one atomic step, so the callable runs at
        // most once per stored callback, even under concurrent run calls.
        final CompletionCallback completionCallback = this.pending.getAndSet(null);
        if (completionCallback != null) {
            try {
                completionCallback.set(this.callable.call());
            }
            catch (Exception ex) {
                // Any exception the callable throws completes the future exceptionally instead of
                // escaping run.
                completionCallback.setException(ex);
            }
        }
    }
}
