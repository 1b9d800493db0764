package unnamed;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stands in for usb-serial-for-android's SerialInputOutputManager (not served), with the public
 * fields UsbSerialIF uses. Pumps a USB serial port: reads go to the listener, bytes put in
 * writeBuffer go out. Runs on the executor that it is submitted to; UsbSerialIF stops it by
 * setting state to STOPPING.
 */
public class SerialIoManager implements Runnable
{
	public interface Listener
	{
		void onNewData(byte[] data);

		void onRunError(Exception e);
	}

	// 0 stopped, 1 starting, 2 running, 3 stopping.
	public int state = 0;
	public final Object readBufferLock = new Object();
	public ByteBuffer readBuffer = ByteBuffer.allocate(4096);
	public ByteBuffer writeBuffer = ByteBuffer.allocate(4096);
	public int readTimeout = 0;
	public final UsbSerialPort port;
	public final Listener listener;

	public SerialIoManager(UsbSerialPort port, Listener listener)
	{
		this.port = port;
		this.listener = listener;
	}

	public synchronized int getState() { return state; }

	public void setWriteBufferSize(int size)
	{
		synchronized (writeBuffer) {
			if (size != writeBuffer.capacity()) writeBuffer = ByteBuffer.allocate(size);
		}
	}

	public void writeBytes(byte[] data)
	{
		ByteBuffer wb = writeBuffer;
		synchronized (wb) { wb.put(data); }
	}

	@Override
	public void run()
	{
		synchronized (this) {
			if (state != 0) throw new IllegalStateException("Already running");
			state = 2;
		}
		// Writes go out on their own thread so that a read waiting for data does not hold them up.
		Thread writer = new Thread(new Runnable() {
			@Override public void run() {
				try {
					while (getState() == 2) {
						writeStep();
						Thread.sleep(5);
					}
				}
				catch (Exception e) { if (getState() == 2 && listener != null) listener.onRunError(e); }
			}
		});
		writer.start();
		try {
			while (getState() == 2) {
				byte[] buf;
				synchronized (readBufferLock) { buf = readBuffer.array(); }
				int len = port.read(buf, readTimeout);
				if (len > 0 && listener != null) listener.onNewData(Arrays.copyOf(buf, len));
			}
		}
		catch (Exception e) {
			// A read cut short by Stop closing the port is not an error.
			if (getState() == 2 && listener != null) listener.onRunError(e);
		}
		finally {
			synchronized (this) { state = 0; }
		}
	}

	void writeStep() throws IOException
	{
		byte[] out = null;
		ByteBuffer wb = writeBuffer;
		synchronized (wb) {
			int len = wb.position();
			if (len > 0) {
				out = new byte[len];
				wb.rewind();
				wb.get(out, 0, len);
				wb.clear();
			}
		}
		if (out != null) port.write(out, 0);
	}
}
