/*
 * Runs one of several unrelated jobs chosen by kind, with target cast to the type that job needs
 * and value as its integer argument. Kinds 0 and 9 are long-running loops that accept on a
 * ThreadedServer or select on one SelectorHolder, renaming and reprioritising the current thread
 * and restoring both in finally; the remaining kinds make a single forwarding call and return. Two
 * constructors set all fields as given in different argument orders, and the third fixes kind 4
 * over a copy of a callback list.
 */
package unnamed;

import android.provider.Settings;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarItemView;
import com.myopicmobile.textwarrior.android.FreeScrollingTextField;
import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.CodeEditIF;
import com.lanrino.ioioscript.JavaScriptInterface;

import java.io.IOException;

import org.eclipse.jetty.io.EofException;
import org.eclipse.jetty.util.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that performs one of several small tasks on {@link #target}, selected by {@link #kind}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Integer argument whose meaning depends on kind, e.g. the acceptor slot for 0, delay seconds
     * for 2, failure flag for 4 and selector index for 9.
     */
    public final int value;
    public final int kind;
    public final Object target;

    public TaskRunnable(int value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String oldName;
        int i = 0;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Acceptor thread loop
                Thread thread = Thread.currentThread();
                ThreadedServer threadedServer = (ThreadedServer) this.target;
                // The lock on the server guards acceptorThreads; if the array is null, this
                // runnable returns without registering or accepting.
                synchronized (threadedServer) {
                    Thread[] threads = ((ThreadedServer) this.target).acceptorThreads;
                    if (threads == null) {
                        return;
                    }
                    int index = this.value;
                    threads[index] = thread;
                    oldName = thread.getName();
                    // The thread name gains the slot and server, e.g. slot 2 turns "worker" into
                    // "worker Acceptor2 " followed by the server's string form.
                    thread.setName(oldName + " Acceptor" + index + " " + ((ThreadedServer) this.target));
                }
                int priority = thread.getPriority();
                try {
                    thread.setPriority(priority);
                    // Each pass makes one accept call; the loop ends once the server stops running
                    // or its acceptChannel becomes null.
                    while (((ThreadedServer) this.target).isRunning() && ((ThreadedServer) this.target).acceptChannel != null) {
                        try {
                            // Lets the compiler accept the catch clauses below
                            if (false) {
                                throw (EofException) null;
                            }
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            ((ThreadedServer) this.target).accept();
                        } catch (ThreadDeath e) {
                            // ThreadDeath is rethrown so the thread can die; EOF, IO and interrupt
                            // failures are ignored, anything else is warned about, and the loop
                            // goes on.
                            throw e;
                        } catch (EofException e) {
                            ((Logger) ServerBase.LOG).ignore(e);
                        } catch (IOException e) {
                            ((Logger) ServerBase.LOG).ignore(e);
                        } catch (InterruptedException e) {
                            ((Logger) ServerBase.LOG).ignore(e);
                        } catch (Throwable th) {
                            ((Logger) ServerBase.LOG).warn(th);
                        }
                    }
                    return;
                } finally {
                    // Whether the loop ends or throws, the thread gets back its old name and
                    // priority, and its slot is cleared under the server lock if the array still
                    // exists.
                    thread.setPriority(priority);
                    thread.setName(oldName);
                    synchronized (((ThreadedServer) this.target)) {
                        Thread[] threads = ((ThreadedServer) this.target).acceptorThreads;
                        if (threads != null) {
                            threads[this.value] = null;
                        }
                    }
                }
            case 1:
                ActivityHost activityHost = (ActivityHost) this.target;
                BaseTransition baseTransition = (BaseTransition) activityHost.transition;
                // Without a transition the value is dropped.
                if (baseTransition != null) {
                    baseTransition.dispatch(this.value);
                    return;
                }
                return;
            case 2:
                try {
                    // Value is in seconds, so 5 sleeps 5000 ms before destroying the process; an
                    // interrupted or failed sleep returns without destroying it.
                    Thread.sleep(this.value * 1000);
                    ((Process) this.target).destroy();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                int state = this.value;
                // Only states 4, 8 and 16 clear the editor's activeTask; any other state leaves it
                // set.
                if (state == 4 || state == 8 || state == 16) {
                    ((CodeEditIF) this.target).activeTask = null;
                    return;
                }
                return;
            case 4:
                ArrayList callbacks = (ArrayList) this.target;
                int size = callbacks.size();
                // Value 1 reports failure to every callback and any other value reports success,
                // in list order.
                if (this.value != 1) {
                    while (i < size) {
                        ((InitCallback) callbacks.get(i)).onInitialized();
                        i++;
                    }
                    return;
                } else {
                    while (i < size) {
                        ((InitCallback) callbacks.get(i)).onFailed();
                        i++;
                    }
                    return;
                }
            case 5:
                ((FreeScrollingTextField) this.target).moveCaret(this.value);
                return;
            case 6:
                if (App.log) {
                    Log.d(JavaScriptInterface.TAG, "Restoring screen timeout");
                }
                // Writes value back as the system screen_off_timeout through the interface's
                // context ContentResolver.
                Settings.System.putInt(((RestoreTimeoutTask) this.target).m_jsi.m_ctx.getContentResolver(), "screen_off_timeout", this.value);
                return;
            case 7:
                ((ListHost) this.target).listView.c0(this.value);
                return;
            case 8:
                int position = this.value;
                int[] stateSet = NavigationBarItemView.M;
                ((NavigationBarItemView) this.target).i(position);
                return;
            case 9:
                // Selector thread loop
                int selectorIndex = this.value;
                SelectorThread selectorThread = (SelectorThread) this.target;
                // Name and priority are saved here so finally can restore them however the loop
                // ends.
                String threadName = Thread.currentThread().getName();
                int oldPriority = Thread.currentThread().getPriority();
                try {
                    SelectorHolder[] selectors = selectorThread.selectors;
                    // With no selectors array the loop is skipped and only the finally block runs.
                    if (selectors != null) {
                        SelectorHolder selectorHolder = selectors[selectorIndex];
                        Thread.currentThread().setName(threadName + " Selector" + selectorIndex);
                        // The priority shifts by the delta only when it is non-zero, e.g. 5 with
                        // delta -1 becomes 4.
                        if (selectorThread.getSelectorPriorityDelta() != 0) {
                            Thread.currentThread().setPriority(Thread.currentThread().getPriority() + selectorThread.getSelectorPriorityDelta());
                        }
                        ((Logger) SelectorThread.LOG).debug("Starting {} on {}", new Object[]{Thread.currentThread(), this});
                        while (selectorThread.isRunning()) {
                            try {
                                // Lets the compiler accept the IOException catch clause below
                                if (false) {
                                    throw (IOException) null;
                                }
                                selectorHolder.doSelect();
                            } catch (ThreadDeath e) {
                                // ThreadDeath is rethrown, IOException is ignored and other
                                // Exceptions are warned about while the loop continues; an Error
                                // other than ThreadDeath is not caught and ends the loop.
                                throw e;
                            } catch (IOException e) {
                                ((Logger) SelectorThread.LOG).ignore(e);
                            } catch (Exception e) {
                                ((Logger) SelectorThread.LOG).warn(e);
                            }
                        }
                    }
                    return;
                } finally {
                    Logger logger = SelectorThread.LOG;
                    ((Logger) logger).debug("Stopped {} on {}", new Object[]{Thread.currentThread(), this});
                    Thread.currentThread().setName(threadName);
                    if (selectorThread.getSelectorPriorityDelta() != 0) {
                        Thread.currentThread().setPriority(oldPriority);
                    }
                }
            case 10:
                ((RecyclerView) this.target).c0(this.value);
                return;
            default:
                ((ValueReceiver) this.target).receive(this.value);
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor, taking target before value.
     */
    public TaskRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Kind is fixed to 4; the list must be non-null and is copied, so later changes to the
     * caller's list don't alter which callbacks run.
     */
    public TaskRunnable(List list, int value, Throwable throwable) {
        this.kind = 4;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = value;
    }
}
