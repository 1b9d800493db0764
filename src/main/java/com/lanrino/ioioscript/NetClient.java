package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Locale;

//Script object for talking to servers: TCP over TcpComms, and UDP datagrams
public class NetClient implements IBase
{
	public String m_id;
	public final IEvent m_evt;
	public final INetComms m_comms;
	public final String m_mode;
	public String m_sOnConnect;
	public String m_sOnReceive;
	public String m_sOnDisconnect;
	public volatile boolean m_autoReceive = false;
	public DatagramSocket m_udpSock;
	public int m_timeout = 3000;

	public NetClient(Context context, IEvent evt, String mode)
	{
		m_evt = evt;
		//TCP and UDP calls are both available whatever the mode says
		m_mode = mode;
		m_comms = new TcpComms(context);
	}

	@Override
	public void SetId(String id) { m_id = id; }
	public void SetOnConnect(String callback) { m_sOnConnect = callback; }
	public void SetOnReceive(String callback) { m_sOnReceive = callback; }
	public void SetOnDisconnect(String callback) { m_sOnDisconnect = callback; }

	public boolean IsEnabled() { return m_comms.IsEnabled(); }
	public boolean IsConnected() { return m_comms.IsConnected(); }

	public void SetTimeout(float seconds)
	{
		m_timeout = (int)(seconds * 1000);
		if (m_comms.IsConnected()) m_comms.SetTimeout(seconds);
	}

	//Connects on a background thread, then tells the script whether it worked
	public void Connect(final String address, final int port)
	{
		new Thread(new Runnable() { public void run() {
			boolean ok = m_comms.Open(address, port);
			if (ok && m_timeout != 3000) m_comms.SetTimeout(m_timeout / 1000f);
			if (m_sOnConnect != null) m_evt.OnEvent(m_id, m_sOnConnect, "" + ok);
		}}).start();
	}

	public void Disconnect()
	{
		m_autoReceive = false;
		m_comms.Close();
		if (m_sOnDisconnect != null) m_evt.OnEvent(m_id, m_sOnDisconnect, "");
	}

	public void Close()
	{
		m_autoReceive = false;
		m_comms.Close();
		if (m_udpSock != null) m_udpSock.close();
		m_udpSock = null;
	}

	//Text in the given charset (UTF-8 if none)
	public void SendText(String text, String mode) throws Exception
	{
		m_comms.Send(text.getBytes(Charset(mode)), true);
	}

	//A comma list of byte values, decimal or (mode "hex") hexadecimal
	public void SendBytes(String data, String mode)
	{
		m_comms.Send(ToBytes(data, mode), true);
	}

	public String ReceiveText(String mode) throws Exception
	{
		byte[] buf = new byte[8192];
		int n = m_comms.Receive(buf);
		return n < 0 ? null : new String(buf, 0, n, Charset(mode));
	}

	public String ReceiveBytes(String mode)
	{
		byte[] buf = new byte[8192];
		int n = m_comms.Receive(buf);
		return n < 0 ? null : FromBytes(buf, n, mode);
	}

	//Reads on a background thread and fires OnReceive(text) until disconnected
	public void AutoReceive(final String mode)
	{
		m_autoReceive = true;
		//No read timeout: TcpComms closes the socket when a read times out
		m_comms.SetTimeout(0);
		new Thread(new Runnable() { public void run() {
			byte[] buf = new byte[8192];
			while (m_autoReceive)
			{
				int n;
				try { n = m_comms.Receive(buf); }
				catch (RuntimeException e) { break; }
				if (n < 0) break;
				if (n > 0) FireReceive(buf, n, mode, null);
			}
			m_comms.Close();
			if (m_autoReceive && m_sOnDisconnect != null) m_evt.OnEvent(m_id, m_sOnDisconnect, "");
			m_autoReceive = false;
		}}).start();
	}

	public void SendDatagram(String data, String mode, String address, int port) throws Exception
	{
		byte[] buf = mode != null && mode.toLowerCase(Locale.ROOT).matches(".*(hex|int).*") ? ToBytes(data, mode) : data.getBytes(Charset(mode));
		if (m_udpSock == null) m_udpSock = new DatagramSocket();
		m_udpSock.setBroadcast(true);
		m_udpSock.send(new DatagramPacket(buf, buf.length, InetAddress.getByName(address), port));
	}

	//Waits up to m_timeout for one datagram on the port; null on timeout
	public String ReceiveDatagram(String mode, int port) throws Exception
	{
		DatagramSocket sock = new DatagramSocket(port);
		try {
			sock.setSoTimeout(m_timeout);
			DatagramPacket pkt = new DatagramPacket(new byte[65536], 65536);
			sock.receive(pkt);
			return new String(pkt.getData(), 0, pkt.getLength(), Charset(mode));
		}
		catch (java.net.SocketTimeoutException e) { return null; }
		finally { sock.close(); }
	}

	//Listens on the port in the background and fires OnReceive(text, address) per datagram
	public void ReceiveDatagrams(final int port, final String mode) throws Exception
	{
		if (m_udpSock != null) m_udpSock.close();
		m_udpSock = new DatagramSocket(port);
		m_autoReceive = true;
		final DatagramSocket sock = m_udpSock;
		new Thread(new Runnable() { public void run() {
			DatagramPacket pkt = new DatagramPacket(new byte[65536], 65536);
			while (!sock.isClosed()) {
				try { sock.receive(pkt); }
				catch (Exception e) { break; }
				FireReceive(pkt.getData(), pkt.getLength(), mode, pkt.getAddress().getHostAddress());
			}
		}}).start();
	}

	public void FireReceive(byte[] buf, int n, String mode, String address)
	{
		if (m_sOnReceive == null) return;
		String data;
		try {
			data = mode != null && mode.toLowerCase(Locale.ROOT).matches(".*(hex|int).*") ? "\\\"" + FromBytes(buf, n, mode) + "\\\""
				: "atob2(\\\"" + Base64.encodeToString(new String(buf, 0, n, Charset(mode)).getBytes(), Base64.NO_WRAP) + "\\\")";
		}
		catch (Exception e) { Log.e("Nxt", "NetClient receive failed", e); return; }
		m_evt.OnEvent(m_id, m_sOnReceive, data + (address != null ? ",\\\"" + address + "\\\"" : ""));
	}

	public static String Charset(String mode)
	{
		if (mode == null) return "UTF-8";
		String m = mode.toUpperCase(Locale.ROOT);
		if (m.contains("UTF-16")) return "UTF-16";
		if (m.contains("ASCII")) return "US-ASCII";
		if (m.contains("ISO-8859-1") || m.contains("LATIN")) return "ISO-8859-1";
		return "UTF-8";
	}

	public static byte[] ToBytes(String data, String mode)
	{
		boolean hex = mode != null && mode.toLowerCase(Locale.ROOT).contains("hex");
		String[] parts = data.split(",");
		byte[] buf = new byte[parts.length];
		for (int i = 0; i < parts.length; i++)
			buf[i] = (byte) Integer.parseInt(parts[i].trim(), hex ? 16 : 10);
		return buf;
	}

	public static String FromBytes(byte[] buf, int n, String mode)
	{
		boolean hex = mode != null && mode.toLowerCase(Locale.ROOT).contains("hex");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) sb.append(",");
			sb.append(hex ? String.format("%02X", buf[i] & 0xff) : Integer.toString(buf[i] & 0xff));
		}
		return sb.toString();
	}
}
