package com.lanrino.ioioscript;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.OutputStream;

/**
 * Local (AF_UNIX) socket "DsLocalSock" through which the main app sends commands such as "kill"
 * and "restart" to the wallpaper process. LocalSockThread does the listening.
 */
public class LocalSockServ
{
	public interface ILocalSockServ
	{
		void OnLocalSockMsg( String msg );
	}

	public boolean enabled = false;
	public volatile boolean running = false;
	public ILocalSockServ listener;

	public void Start()
	{
		if( !enabled ) return;
		running = true;
		new LocalSockThread( this ).start();
	}

	//Send a message to whichever process listens (the listener reads until we close).
	public static void SendMsg( String msg )
	{
		try
		{
			LocalSocket sock = new LocalSocket();
			sock.connect( new LocalSocketAddress( "DsLocalSock" ) );
			OutputStream out = sock.getOutputStream();
			out.write( msg.getBytes() );
			out.flush();
			sock.close();
		}
		catch( Exception e ) { Log.e( "Nxt", "LocalSockServ: send failed: ", e ); }
	}
}
