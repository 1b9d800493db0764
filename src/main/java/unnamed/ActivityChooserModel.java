package unnamed;

//Stand-in for appcompat ActivityChooserModel as the chooser view reads it: its observer and current state.
public class ActivityChooserModel
{
	public ChangeListener changeListener;
	public Object currentState;
}
