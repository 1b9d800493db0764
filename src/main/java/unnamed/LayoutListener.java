package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Watches the main view's layout to tell when the soft keyboard shows or hides, and tells the
 * script's keyboard callback (m_onShowKeyboard) with true or false.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final IOIOScript host;
	private boolean shown = false;

	public LayoutListener(IOIOScript host)
	{
		this.host = host;
	}

	@Override
	public void onGlobalLayout()
	{
		View root = host.m_mainView.getRootView();
		Rect r = new Rect();
		root.getWindowVisibleDisplayFrame(r);
		//A keyboard covers more than the bars do: take over a sixth of the screen as shown.
		boolean nowShown = root.getHeight() - r.bottom > root.getHeight() / 6;
		if(nowShown == shown) return;
		shown = nowShown;
		if(host.m_onShowKeyboard != null) host.FireEvent(host.m_onShowKeyboard + "(" + shown + ")");
	}
}
