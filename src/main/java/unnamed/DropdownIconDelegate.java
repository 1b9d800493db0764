package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

// Stand-in for material's DropdownMenuEndIconDelegate: keeps the end icon in step with the
// drop-down popup of its text field.
public class DropdownIconDelegate {
	public AutoCompleteTextView autoCompleteView;
	public View endIcon;
	public boolean popupShowing;

	public void updateEndIconState(boolean showing) {
		if (endIcon != null) endIcon.setActivated(showing);
	}
}
