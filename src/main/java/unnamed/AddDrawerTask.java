package unnamed;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;

import java.util.Locale;

/**
 * Puts a layout into the left or right navigation drawer on the UI thread (JavaScriptInterface.AddDrawer).
 */
public final class AddDrawerTask implements Runnable
{
	public final JavaScriptInterface m_jsi;
	public final String m_resize;
	public final ViewGroup m_lay;
	public final String m_side;
	public final float m_width;
	public final float m_opacity;

	public AddDrawerTask(JavaScriptInterface jsi, String resize, ViewGroup lay, String side, float width, float opacity)
	{
		m_jsi = jsi;
		m_resize = resize;
		m_lay = lay;
		m_side = side;
		m_width = width;
		m_opacity = opacity;
	}

	@Override
	public void run()
	{
		IOIOScript act = m_jsi.m_activity;
		FrameLayout drawer = m_side.toLowerCase(Locale.ROOT).contains("right") ? act.m_rightDrawer : act.m_leftDrawer;

		//A drawer holds one layout, so the old one goes first.
		drawer.removeAllViews();
		if (m_lay.getParent() != null) ((ViewGroup) m_lay.getParent()).removeView(m_lay);
		drawer.addView(m_lay);

		//Width is a fraction of the screen (or in the units the resize options name).
		if (m_width > -1) act.Post_SetSize(drawer, m_width, 1.0f, m_resize != null ? m_resize : "");

		//Opacity is that of the shade over the main page while the drawer is open.
		if (m_opacity > -1) act.m_drawerView.setScrimColor(Color.argb((int) (m_opacity * 255), 0, 0, 0));

		m_jsi.UnlockDrawer(m_side);
	}
}
