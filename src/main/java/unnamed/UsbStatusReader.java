package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

/**
 * Stands in for a USB serial driver's status reader: polls the status endpoint for the modem lines
 * (CTS, DSR, CD, RI) on its own thread (TaskRunner kind 25).
 */
public final class UsbStatusReader
{
	public final UsbDeviceConnection connection;
	public final UsbEndpoint statusEndpoint;
	public volatile boolean stopped;
	public volatile int status;
	public IOException readError;

	public UsbStatusReader(UsbDeviceConnection connection, UsbEndpoint statusEndpoint)
	{
		this.connection = connection;
		this.statusEndpoint = statusEndpoint;
	}
}
