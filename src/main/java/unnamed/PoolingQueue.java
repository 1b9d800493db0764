/*
 * Pools buffers for reuse, routing requests by size to the first, second or other queue. The base
 * class supplies the buffer kinds, the two sizes and the factory methods used when a queue is
 * empty. One shared counter, available, counts buffers across all three queues: a pooled buffer
 * raises it and a buffer taken out lowers it, and recycle checks the cap against that counter.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

// Buffer pool that keeps recycled buffers in separate queues per buffer kind,
// holding at most maxPoolSize pooled buffers in total.
public final class PoolingQueue
    extends BufferPoolBase
{

    public PoolingQueue(BufferType firstType, int firstSize, BufferType secondType, int secondSize, BufferType otherType, int maxSize)
    {
        super(firstType, firstSize, secondType, secondSize, otherType);
        firstQueue = new ConcurrentLinkedQueue();
        secondQueue = new ConcurrentLinkedQueue();
        otherQueue = new ConcurrentLinkedQueue();
        available = new AtomicInteger();
        sameFirstSource = firstType == otherType;
        sameSecondSource = secondType == otherType;
        maxPoolSize = maxSize;
    }

    @Override
    public final Buffer obtain(int i)
    {
        // The first queue serves a request only when the first kind matches otherType and the size
        // equals firstBufferSize; the second queue follows the same rule.
        if(sameFirstSource && i == firstBufferSize)
            return obtainFromFirst();
        if(sameSecondSource && i == secondBufferSize)
            return obtainFromMain();
        // Pooled buffers of another size are dropped while searching
        ConcurrentLinkedQueue concurrentlinkedqueue;
        Object obj;
        // Mismatched buffers are polled and discarded: asking for 4096 when otherQueue holds 1024
        // then 4096 drops the 1024, returns the 4096 and lowers available by 2.
        for(obj = (Buffer)(concurrentlinkedqueue = otherQueue).poll(); obj != null && ((Buffer) (obj)).capacity() != i; obj = (Buffer)concurrentlinkedqueue.poll())
            available.decrementAndGet();

        // An empty or exhausted queue falls back to allocating a buffer of the requested size.
        if(obj == null)
            return newBuffer(i);
        available.decrementAndGet();
        return ((Buffer) (obj));
    }

    @Override
    public final Buffer obtainFromFirst()
    {
        Buffer buffer = (Buffer)firstQueue.poll();
        if(buffer == null)
            return newFirstBuffer();
        else
            available.decrementAndGet();
        return buffer;
    }

    @Override
    public final Buffer obtainFromMain()
    {
        Buffer buffer = (Buffer)secondQueue.poll();
        if(buffer == null)
            return newSecondBuffer();
        else
            available.decrementAndGet();
        return buffer;
    }

    @Override
    public final void recycle(Buffer buffer)
    {
        // The buffer is cleared before any test, so even one that is not pooled comes back
        // emptied.
        buffer.clear();
        if(buffer.isVolatile() || ((org.eclipse.jetty.io.a) (buffer)).w())
            return;
        // A slot is reserved by incrementing first and rolled back if over the cap, so concurrent
        // recycles cannot push the total past maxPoolSize.
        if(available.incrementAndGet() > maxPoolSize)
        {
            available.decrementAndGet();
            return;
        }
        if(isFirstBuffer(buffer))
        {
            firstQueue.add(buffer);
            return;
        }
        if(isSecondBuffer(buffer))
        {
            secondQueue.add(buffer);
            return;
        } else
        {
            otherQueue.add(buffer);
            return;
        }
    }

    public final AtomicInteger available;
    public final ConcurrentLinkedQueue firstQueue;
    public final ConcurrentLinkedQueue secondQueue;
    public final ConcurrentLinkedQueue otherQueue;
    public final boolean sameFirstSource;
    public final boolean sameSecondSource;
    public final int maxPoolSize;
}
