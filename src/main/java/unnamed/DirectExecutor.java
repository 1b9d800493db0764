package unnamed;

import java.util.concurrent.Executor;

// Stand-in for CameraX's direct executor: runs each task at once on the calling thread.
public final class DirectExecutor implements Executor {
	@Override
	public void execute(Runnable task) {
		task.run();
	}
}
