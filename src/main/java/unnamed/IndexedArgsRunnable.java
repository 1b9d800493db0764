package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.BtSerial;

/**
 * BtSerial's connect thread (kind 2): opens the link to mac on RFCOMM channel n (0 = secure SPP)
 * and reports the result to the script's OnConnect callback, also after a failure.
 */
public final class IndexedArgsRunnable implements Runnable
{
	public final Object target;
	public final String mac;
	public final int n;
	public final int kind;

	public IndexedArgsRunnable(Object target, String mac, int n, int kind)
	{
		this.target = target;
		this.mac = mac;
		this.n = n;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		BtSerial bts = (BtSerial) target;
		boolean ok = false;
		try
		{
			ok = bts.m_comms.Open(mac, n);
		}
		catch (Exception e)
		{
			Log.e("Nxt", "Connect failed!", e);
		}
		if (bts.m_sOnConnect != null)
			bts.m_err.OnEvent(bts.m_id, bts.m_sOnConnect, String.valueOf(ok));
	}
}
