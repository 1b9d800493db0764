package unnamed;

import android.os.RemoteException;

/**
 * Stand-in for Play services pieces that keep a lock object and a queue (merged): a call
 * request (autoResolve, its features in data, the method run on the client) and a task's
 * listener queue (data as the lock, queue as the ArrayDeque).
 */
public class CallHolder
{
	public boolean autoResolve;
	public Object data = new Object();
	public Object queue;

	//Runs the request on the client; the request's subclass does the call.
	public void execute(Object client, TaskCompleter completer) throws RemoteException
	{
	}
}
