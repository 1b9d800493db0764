package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Where the system draws the window edge to edge but the app did not ask for it ("edgetoedge"),
 * the content is padded by the system bars so it sits where it did before.
 */
public final class ContentInsetsListener implements View.OnApplyWindowInsetsListener
{
	public final IOIOScript host;

	public ContentInsetsListener(IOIOScript host)
	{
		this.host = host;
	}

	@Override
	public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
	{
		if(IOIOScript.m_isEdgeToEdge && IOIOScript.m_noEdgeToEdge)
		{
			android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
			v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
		}
		return insets;
	}
}
