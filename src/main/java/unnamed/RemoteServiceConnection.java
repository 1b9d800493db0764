package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.ServiceIF;

/**
 * ServiceIF's binding: keeps the service's messenger while bound and tells the script once the
 * service can take messages.
 */
public final class RemoteServiceConnection implements ServiceConnection
{
	public final ServiceIF client;

	public RemoteServiceConnection(ServiceIF client)
	{
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		if (App.log) Log.d(ServiceIF.TAG, "Service connected: " + name);
		client.m_serviceMessenger = new Messenger(binder);
		client.m_bound = true;
		// The constructor's callback fires here with no argument, and with an error text if binding fails.
		if (client.m_failEvent != null) client.m_cbFunc.OnEvent(client.m_id, client.m_failEvent, "");
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		if (App.log) Log.d(ServiceIF.TAG, "Service disconnected: " + name);
		client.m_serviceMessenger = null;
		client.m_bound = false;
	}
}
