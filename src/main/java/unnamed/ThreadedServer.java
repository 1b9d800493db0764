package unnamed;

import java.io.IOException;

// Stand-in for the acceptor state of Jetty's AbstractConnector (private fields in the served jar),
// as TaskRunnable kind 0's acceptor loop reads it.
public abstract class ThreadedServer {
	public Thread[] acceptorThreads;
	public volatile Object acceptChannel;

	public abstract boolean isRunning();

	public abstract void accept() throws IOException, InterruptedException;
}
