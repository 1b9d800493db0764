package unnamed;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.BtComms;
import com.lanrino.ioioscript.BtSerial;

import java.io.IOException;
import java.util.UUID;

/**
 * Waits for one incoming SPP connection for BtComms.Listen and hands the socket to BtComms.
 * StopListen sets cancelled and closes serverSocket, which ends accept().
 */
public final class BtServerThread extends Thread
{
	public final BtComms comms;
	public volatile boolean cancelled = false;
	public BluetoothServerSocket serverSocket;

	public BtServerThread(BtComms comms)
	{
		this.comms = comms;
	}

	@Override
	public void run()
	{
		try
		{
			serverSocket = comms.adapter.listenUsingRfcommWithServiceRecord(comms.listenName,
					UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			BluetoothSocket socket = serverSocket.accept();
			comms.socket = socket;
			comms.inputStream = socket.getInputStream();
			comms.outputStream = socket.getOutputStream();
			comms.device = socket.getRemoteDevice();
			comms.m_name = comms.device.getName();
			comms.m_address = comms.device.getAddress();
			if (App.log) Log.d("Nxt", "BTS: Accepted connection from " + comms.m_address);

			BtSerial bts = comms.serial;
			if (bts.m_sOnConnect != null)
				bts.m_err.OnEvent(bts.m_id, bts.m_sOnConnect, "true");
		}
		catch (IOException e)
		{
			if (!cancelled) Log.e("Nxt", "Listen failed!", e);
		}
	}
}
