package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Tells the script when a side drawer opens or closes (OnDrawerOpen/OnDrawerClose with "Left" or
 * "Right"), when it defines those functions, as for OnResume and OnConfig.
 */
public final class DrawerListener implements DrawerLayout.DrawerListener
{
	public final IOIOScript host;

	public DrawerListener(IOIOScript host)
	{
		this.host = host;
	}

	private String side(View drawer) { return drawer == host.m_rightDrawer ? "Right" : "Left"; }

	@Override
	public void onDrawerOpened(View drawer)
	{
		host.FireEvent("if(typeof OnDrawerOpen=='function') OnDrawerOpen(\\\"" + side(drawer) + "\\\")");
	}

	@Override
	public void onDrawerClosed(View drawer)
	{
		host.FireEvent("if(typeof OnDrawerClose=='function') OnDrawerClose(\\\"" + side(drawer) + "\\\")");
	}

	@Override
	public void onDrawerSlide(View drawer, float offset) {}

	@Override
	public void onDrawerStateChanged(int state) {}
}
