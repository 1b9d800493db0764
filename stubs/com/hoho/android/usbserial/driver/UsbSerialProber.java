// Stand-in for usb-serial-for-android's UsbSerialProber (not served). It knows no chip drivers: every
// attached device with a bulk IN and a bulk OUT endpoint gets one CDC-style port, driven through
// Android's own UsbDeviceConnection.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class UsbSerialProber
{
	public static UsbSerialProber getDefaultProber()
	{
		return new UsbSerialProber();
	}

	/** id <= 0 takes any device, otherwise only one whose vendor or product id is id. */
	public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager, int id)
	{
		List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
		for (UsbDevice dev : usbManager.getDeviceList().values())
		{
			if (id > 0 && dev.getVendorId() != id && dev.getProductId() != id) continue;
			BulkPort port = BulkPort.probe(dev);
			if (port != null) drivers.add(port);
		}
		return drivers;
	}

	/** One device, one port: the first interface that has bulk endpoints both ways. */
	static class BulkPort implements UsbSerialDriver, UsbSerialPort
	{
		final UsbDevice device;
		final UsbInterface iface;
		final UsbEndpoint in, out;
		UsbDeviceConnection conn;
		UsbRequest readRequest;
		boolean dtr, rts;

		BulkPort(UsbDevice device, UsbInterface iface, UsbEndpoint in, UsbEndpoint out)
		{
			this.device = device; this.iface = iface; this.in = in; this.out = out;
		}

		static BulkPort probe(UsbDevice dev)
		{
			for (int i = 0; i < dev.getInterfaceCount(); i++)
			{
				UsbInterface ui = dev.getInterface(i);
				UsbEndpoint epIn = null, epOut = null;
				for (int e = 0; e < ui.getEndpointCount(); e++)
				{
					UsbEndpoint ep = ui.getEndpoint(e);
					if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
					if (ep.getDirection() == UsbConstants.USB_DIR_IN) { if (epIn == null) epIn = ep; }
					else if (epOut == null) epOut = ep;
				}
				if (epIn != null && epOut != null) return new BulkPort(dev, ui, epIn, epOut);
			}
			return null;
		}

		@Override public UsbDevice getDevice() { return device; }

		@Override public List<UsbSerialPort> getPorts()
		{
			List<UsbSerialPort> ports = new ArrayList<UsbSerialPort>();
			ports.add(this);
			return ports;
		}

		@Override public void open(UsbDeviceConnection connection) throws IOException
		{
			if (connection == null) throw new IOException("No USB connection");
			if (!connection.claimInterface(iface, true)) throw new IOException("Could not claim USB interface");
			conn = connection;
			// Reads go through a UsbRequest so that they can wait without a fixed transfer length.
			readRequest = new UsbRequest();
			if (!readRequest.initialize(conn, in)) throw new IOException("Could not open USB read endpoint");
		}

		@Override public void close() throws IOException
		{
			if (conn == null) return;
			readRequest.close();
			conn.releaseInterface(iface);
			conn.close();
			conn = null;
		}

		@Override public int read(byte[] dest, int timeout) throws IOException
		{
			if (conn == null) throw new IOException("Port not open");
			// One packet per request: a device's short packet ends it, and a request never waits for
			// more than one packet's worth of bytes.
			ByteBuffer buf = ByteBuffer.wrap(dest);
			int len = Math.max(1, Math.min(dest.length, in.getMaxPacketSize()));
			if (!readRequest.queue(buf, len)) throw new IOException("USB read failed");
			UsbRequest done;
			try { done = timeout > 0 ? conn.requestWait(timeout) : conn.requestWait(); }
			catch (TimeoutException e) { readRequest.cancel(); return 0; }
			if (done == null) throw new IOException("USB read failed");
			return buf.position();
		}

		@Override public void write(byte[] src, int timeout) throws IOException
		{
			if (conn == null) throw new IOException("Port not open");
			if (conn.bulkTransfer(out, src, src.length, timeout) < 0) throw new IOException("USB write failed");
		}

		// CDC ACM class requests: SET_LINE_CODING (0x20) and SET_CONTROL_LINE_STATE (0x22).
		@Override public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException
		{
			byte stop = (byte) (stopBits == 2 ? 2 : stopBits == 3 ? 1 : 0);
			byte[] coding = { (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
					stop, (byte) parity, (byte) dataBits };
			control(0x20, 0, coding);
		}

		@Override public void setDTR(boolean value) throws IOException { dtr = value; control(0x22, (dtr ? 1 : 0) | (rts ? 2 : 0), null); }

		@Override public void setRTS(boolean value) throws IOException { rts = value; control(0x22, (dtr ? 1 : 0) | (rts ? 2 : 0), null); }

		// A plain bulk port reports no carrier line.
		@Override public boolean getCD() { return false; }

		@Override public boolean getDTR() { return dtr; }

		@Override public boolean getRTS() { return rts; }

		void control(int request, int value, byte[] data) throws IOException
		{
			if (conn == null) throw new IOException("Port not open");
			int n = conn.controlTransfer(0x21, request, value, iface.getId(), data, data == null ? 0 : data.length, 5000);
			if (n < 0) throw new IOException("USB control request " + request + " failed");
		}
	}
}
