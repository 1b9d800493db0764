package unnamed;

/**
 * Holds a delayed task and the handler it is posted on (TaskRunner kind 19 removes it), and takes
 * the result a timed-out query ends with (EventRunnable kind 23).
 */
public class DelayedTaskHost
{
	public Object task;      //A RemovableRunnable.
	public Object handler;   //The Handler it is posted on.
	public Object result;
	public Object helper, callbackView, container;   //A back-callback registration: its helper and views.
	public Object animator;   //The running animator a sheet helper clears when it ends.

	public void onResult(Object result)
	{
		this.result = result;
	}
}
