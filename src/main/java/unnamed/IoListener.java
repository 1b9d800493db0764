package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.UsbSerialIF;

/**
 * Hands each byte that the USB io manager reads to UsbSerialIF's message framing.
 */
public final class IoListener implements SerialIoManager.Listener
{
	public final UsbSerialIF target;
	public final int kind;

	public IoListener(UsbSerialIF target, int kind)
	{
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onNewData(byte[] data)
	{
		for (byte b : data) UsbSerialIF.handleByte(target, b);
	}

	@Override
	public void onRunError(Exception e)
	{
		Log.e("Nxt", "USB serial io failed: ", e);
	}
}
