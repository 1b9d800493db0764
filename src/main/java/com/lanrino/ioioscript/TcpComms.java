/*
 * Carries bytes over a TCP socket for callers of INetComms. Open replaces any earlier connection
 * and caches the socket's streams, which Send and both Receive methods then use. An I/O failure in
 * these closes everything and rethrows as RuntimeException, so the caller must Open again.
 * Timeouts are given in seconds and stored on the socket in milliseconds.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpComms implements IBase, INetComms
{
  public final Context context;
  public Socket socket;
  public InputStream inputStream;
  public String m_id;
  public OutputStream outputStream;

  public TcpComms(Context context)
  {
    this.context = context;
  }

  @Override
  public void Close()
  {
    try
    {
      if (App.log) Log.d("Nxt", "Closing TCP socket...");

      if (outputStream != null)
      {
        outputStream.close();
        outputStream = null;
      }

      if (inputStream != null)
      {
        inputStream.close();
        inputStream = null;
      }

      if (socket != null)
      {
        socket.close();
        socket = null;
      }
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Failed to close socket.", e);
      // Nulling the socket makes IsConnected report false even when closing failed part way.
      socket = null;
    }
  }

  @Override
  public float GetTimeout()
  {
    int timeout = 0;
    try
    {
      timeout = socket.getSoTimeout();
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Failed to get timeout.", e);
      return 0;
    }
    // A stored 3000 ms reads back as 3.0 seconds. With no socket the exception path returns 0.
    return timeout / 1000.0f;
  }

  @Override
  public boolean IsConnected()
  {
    // isConnected shows only that connect once succeeded, not that the peer is still there.
    return socket == null ? false : socket.isConnected();
  }

  @Override
  public boolean IsEnabled()
  {
    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only Wi-Fi availability is checked.
    NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (info.isAvailable())
      return true;
    return false;
  }

  @Override
  public boolean Open(String address, int port)
  {
    try
    {
      Close();

      if (App.log) Log.d("Nxt", "Opening TCP socket...");

      socket = new Socket();
      InetSocketAddress sockAddress = new InetSocketAddress(address, port);
      // Connecting may take up to 7 seconds. Reads then time out after 3 seconds, and linger 0
      // makes close reset the connection at once.
      socket.connect(sockAddress, 7000);
      socket.setSoTimeout(3000);
      socket.setSoLinger(true, 0);
      outputStream = socket.getOutputStream();
      inputStream = socket.getInputStream();

      if (App.log) Log.d("Nxt", "Connected.");

      return true;

    }
    catch (Exception e)
    {
      Log.e("Nxt", "Open socket failed!", e);
      Close();
      return false;
    }
  }

  @Override
  public int Receive(byte[] buffer)
  {
    try
    {
      if (App.log) Log.d("Nxt", "Receiving socket data...");

      // Returns the count read, or -1 at end of stream. A read timeout lands in the catch, so it
      // also closes the connection.
      return inputStream.read(buffer);
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Receive failed.", e);
      Close();
      throw new RuntimeException(e);
    }
  }

  @Override
  public void Send(byte[] buffer, boolean flush)
  {
    try
    {
      if (App.log) Log.d("Nxt", "Sending socket data...");

      outputStream.write(buffer);
      if (flush)
        outputStream.flush();
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Send failed.", e);
      Close();
      throw new RuntimeException(e);
    }
  }

  @Override
  public void SetId(String id)
  {
    m_id = id;
  }

  @Override
  public void SetTimeout(float seconds)
  {
    try
    {
      // 2.5 seconds becomes 2500 ms. The cast truncates, so anything under 1 ms gives 0, which a
      // Socket treats as no timeout.
      int timeout = (int) (seconds * 1000.0f);
      socket.setSoTimeout(timeout);
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Failed to set timeout.", e);
    }
  }

  @Override
  public void Receive(byte[] buffer, int bytesToRead)
  {
    try
    {
      if (App.log)
        Log.d("Nxt", "Receiving socket data.  bytesToRead=" + bytesToRead);

      int offset = 0;
      // Loops until exactly bytesToRead bytes are in buffer, which must be at least that long. For
      // 10 bytes arriving as 4 and then 6, offset ends at 10.
      while (bytesToRead > 0)
      {
        int bytesRead = inputStream.read(buffer, offset, bytesToRead);
        if (App.log) Log.d("Nxt", "  bytes read = " + bytesRead);
        if (bytesRead < 0)
          throw new RuntimeException("EOS");
        offset += bytesRead;
        bytesToRead -= bytesRead;
        if (App.log) Log.d("Nxt", "  bytes remaining = " + bytesToRead);
      }
    }
    catch (Exception e)
    {
      Log.e("Nxt", "Receive failed.", e);
      Close();
      throw new RuntimeException(e);
    }
    Log.v("Nxt", "IN: " + buffer);
  }

  @Override
  public boolean IsFound(String mac)
  {
    return true;
  }

  @Override
  public void RequestEnable()
  {
  }

}
