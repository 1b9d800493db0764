package unnamed;

//Stand-in for the appcompat ActivityChooserModel observer: told the model's state.
public interface ChangeListener
{
	void onChanged(Object state);
}
