package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Stands in for appcompat's menu popup helper: shows the overflow menu popup at its anchor view.
 */
public final class PopupHelper
{
	public final PopupWindow popup;
	public View anchorView;

	public PopupHelper(PopupWindow popup, View anchorView)
	{
		this.popup = popup;
		this.anchorView = anchorView;
	}

	public boolean isShowing()
	{
		return popup.isShowing();
	}

	//Offsets apply only when useOffsets is set; the title flag has no use here.
	public void showPopup(int x, int y, boolean useOffsets, boolean showTitle)
	{
		if (useOffsets) popup.showAsDropDown(anchorView, x, y);
		else popup.showAsDropDown(anchorView);
	}
}
