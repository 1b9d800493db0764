package unnamed;

import android.view.OrientationEventListener;

import com.lanrino.ioioscript.IOIOScript;

/**
 * With the "detect180" option the configuration does not change on a half turn, so the sensor
 * tells it: a change of the display rotation runs the configuration pass.
 */
public final class OrientationListener extends OrientationEventListener
{
	public final IOIOScript host;
	private int lastRotation = -1;

	public OrientationListener(IOIOScript host, int rate)
	{
		super(host, rate);
		this.host = host;
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		if(orientation == ORIENTATION_UNKNOWN || !host.m_appOptions.contains("detect180")) return;
		int rotation = host.getWindowManager().getDefaultDisplay().getRotation();
		if(lastRotation != -1 && rotation != lastRotation) host.doConfigurationChanged(null);
		lastRotation = rotation;
	}
}
