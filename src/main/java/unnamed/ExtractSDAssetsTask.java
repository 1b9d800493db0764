package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.Utils;

/**
 * Copies the bundled JS plugins and samples (assets folder "sdcard") to the app's folder on the
 * sdcard, off the UI thread, then hides the progress that JavaScriptInterface.ExtractSDAssets showed.
 */
public final class ExtractSDAssetsTask implements Runnable
{
	public final JavaScriptInterface m_jsi;
	public final boolean m_force;

	public ExtractSDAssetsTask(JavaScriptInterface jsi, boolean force)
	{
		m_jsi = jsi;
		m_force = force;
	}

	@Override
	public void run()
	{
		try {
			if (App.log) Log.d("Nxt", "Extracting sdcard assets");
			Utils.ExtractAssets(m_jsi.m_ctx.getAssets(), "sdcard", "/sdcard/" + IOIOScript.m_appName, m_force, false, "", "", null);
		}
		catch (Exception e) {
			Log.e("Nxt", "ExtractSDAssets failed!", e);
		}
		//The progress dialog belongs to the UI thread.
		m_jsi.m_Handler.post(new Runnable() {
			@Override
			public void run() { m_jsi.HideProgress(); }
		});
	}
}
