package unnamed;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

/**
 * V8's _GfxExec(id, cmds, update): the canvas batch that the page sends to _gfx.Batch.
 */
public final class GfxExecFunction implements JavaVoidCallback
{
	@Override
	public void invoke(V8Object receiver, V8Array params)
	{
		Object update = params.length() > 2 ? params.get(2) : null;
		ChromeClient.s_this.m_activity.m_gfx.Batch(params.getString(0), params.getString(1), Boolean.TRUE.equals(update));
	}
}
