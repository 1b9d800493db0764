package unnamed;

import android.os.Messenger;

/**
 * A client bound to ScriptService (ScriptService.pendingEvents): where its messages go.
 */
public class ClientInfo
{
	public Messenger messenger;
}
