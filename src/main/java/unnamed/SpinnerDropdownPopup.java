package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

//Stand-in for appcompat AppCompatSpinner.DropdownPopup: a list popup under its spinner.
public class SpinnerDropdownPopup extends ListPopupWindow
{
	public View anchorView;
	public final Rect visibleRect = new Rect();
	public int contentWidth;

	//Sizes the popup to its anchor.
	public void computeContentWidth()
	{
		if (anchorView != null) contentWidth = anchorView.getWidth() - anchorView.getPaddingLeft() - anchorView.getPaddingRight();
	}
}
