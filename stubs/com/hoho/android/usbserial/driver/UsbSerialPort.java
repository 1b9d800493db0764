// Stand-in for usb-serial-for-android's UsbSerialPort (not served): only the members the app and
// unnamed.SerialIoManager call. The modem line getters don't throw, as UsbSerialIF calls them.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort
{
	void open(UsbDeviceConnection connection) throws IOException;

	void close() throws IOException;

	/** Reads what arrives within timeout ms; 0 when nothing came. */
	int read(byte[] dest, int timeout) throws IOException;

	void write(byte[] src, int timeout) throws IOException;

	void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

	void setDTR(boolean value) throws IOException;

	void setRTS(boolean value) throws IOException;

	boolean getCD();

	boolean getDTR();

	boolean getRTS();
}
