package unnamed;

import com.lanrino.ioioscript.IOIOScript;

/**
 * The host a GL view's plugin calls answer through (GLViewIF.m_pluginInterface, ScriptCallback):
 * the activity that fires the script callbacks.
 */
public final class GLUtil
{
	public final IOIOScript m_activity;

	public GLUtil(IOIOScript activity)
	{
		m_activity = activity;
	}
}
