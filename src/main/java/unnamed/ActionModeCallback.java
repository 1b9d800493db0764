package unnamed;

// Stand-in for material's internal visibility-changed listener; its target is told when an animation ends.
public class ActionModeCallback
{
	public final Object target;

	public ActionModeCallback(Object target) { this.target = target; }
}
