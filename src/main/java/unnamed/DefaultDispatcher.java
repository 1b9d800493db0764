/*
 * Shared singleton dispatcher that ignores the context and sends each runnable to the default
 * scheduler's pool in the default task mode.
 */
package unnamed;

public final class DefaultDispatcher extends Dispatcher {
    public static final DefaultDispatcher INSTANCE;

    static {
        INSTANCE = new DefaultDispatcher();
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        SchedulerDispatcher scheduler = DispatcherHolder.DEFAULT_SCHEDULER;
        scheduler.pool.dispatch(runnable, TaskModes.DEFAULT);
    }
}
