package unnamed;

import android.view.View;
import android.view.ViewGroup;

//Stand-in for material NavigationMenuPresenter: its header, menu view and status-bar padding.
public class NavigationMenuPresenter
{
	public boolean behindStatusBar;
	public ViewGroup headerLayout;
	public View menuView;
	public int topPadding;
}
