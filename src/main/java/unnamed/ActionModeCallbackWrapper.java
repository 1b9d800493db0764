package unnamed;

// Stand-in for appcompat's ActionModeCallbackWrapperV9: the delegate whose host hides the bar when the mode ends.
public class ActionModeCallbackWrapper
{
	public final Object host;

	public ActionModeCallbackWrapper(Object host) { this.host = host; }
}
