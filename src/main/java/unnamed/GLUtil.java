package unnamed;

import com.lanrino.ioioscript.IOIOScript;

/**
 * Helper a GL view keeps (GLViewIF.m_util): the activity whose thread the GL view's calls run on.
 */
public final class GLUtil
{
	public final IOIOScript m_activity;

	public GLUtil(IOIOScript activity)
	{
		m_activity = activity;
	}
}
