package com.lanrino.ioioscript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import unnamed.CallbackHandler;
import unnamed.RemoteServiceConnection;

/** Client object that binds to a service and sends it messages.
 * The ops string is saved for the service to read. */
public class ServiceIF implements IBase
{
	public static final String TAG = "Nxt";
	public final IEvent m_cbFunc;
	public final String m_failEvent;
	/**
	 * Replies from the service arrive on this messenger. Every outgoing message sets it as replyTo
	 * so the service has somewhere to answer.
	 */
	public final Messenger m_replyMessenger = new Messenger( new CallbackHandler(this, 4) );
	public Messenger m_serviceMessenger;
    public String m_id;
	public String onMessageEvent;
	public boolean m_bound = false;
	public final Context m_context;
    public Intent m_service;


	public ServiceIF( Context context, IEvent cbFunc, String pkg, String classname, String ops, final String failEvent )
    {
		//Report constructor called.
		if(App.log) Log.d(TAG, "Creating Service client object");

		//Save callback object and run function.
		m_context = context;
		m_cbFunc = cbFunc;
		m_failEvent = failEvent;

		//Save the service options as given.
		ops.toLowerCase(Locale.ROOT);
		// The ops string is stored under "_ServiceOps" before the service is started, so it is
		// already there when the service reads it. Stop clears it to "".
		Utils.SaveText(context,"_ServiceOps",ops,"spremote");

		//Use defaults in none given.
		if ( pkg.equals("this") ) pkg = m_context.getPackageName();
		// "this" as pkg means this app's own package. "this" as classname means the script service
		// class.
		if ( classname.equals("this") ) classname = "com.lanrino.droidscript.ScriptService";

		//Connect to the remote service.
		if(App.log) Log.d( TAG,"Connecting to service: " + pkg + " : " + classname );
		if ( m_bound ) m_context.unbindService(m_conService);
		m_service = new Intent();
		m_service.setClassName( pkg, classname );
		// The service is started as well as bound, so it keeps running after Disconnect unbinds.
		// Only Stop ends it.
		m_context.startService( m_service );

        //Bind to the remote service.
		if (App.log) Log.d(TAG, "Binding to service...");
		m_bound = false; 
		// Flags of 0 mean the bind does not create the service itself; the startService call above
		// has to run first.
		boolean result = m_context.bindService( m_service, m_conService, 0 );
		if( !result )
        {
			// m_id is still null here because SetId cannot run before the constructor returns. The
			// message is wrapped in escaped quotes so the event receives it as a string literal.
			String msg = "Failed to bind with Service " + pkg + " : " + classname;
			if(App.log) Log.d( TAG, msg );
			//All calls are async so call event callback function.			
			if( failEvent!=null ) m_cbFunc.OnEvent(m_id, m_failEvent , "\\\"" + msg + "\\\"" );
		}
	}
	
	//Disconnect from the Service.
	public void Disconnect()
	{
		if( m_bound )
        {
			if(App.log) Log.d(TAG, "Unbinding from service");
			m_context.unbindService(m_conService);
			m_bound = false;
		}
	}
	
	//Send image to service.
	public void SendImage( String cmd, ImageView iv )
	{
		// Nothing is sent until the service messenger is set; calls made before that are dropped
		// without error.
		if( m_serviceMessenger==null ) return;
		if( iv==null ) return;
					
		//Convert image to byte array.
		BitmapDrawable bd = (BitmapDrawable)iv.getDrawable(); 
		// The drawable must be a BitmapDrawable, otherwise the cast throws. A null drawable throws
		// here.
		Bitmap bmp = bd.getBitmap();
		if(App.log) Log.d(TAG,"  BmpWidth=" + bmp.getWidth() + " BmpHeight=" + bmp.getHeight() );
				
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bmp.compress(fmt, 100, bas);
		byte[] buf = bas.toByteArray();
		
		//Send as byte buffer.
		Message msg = Message.obtain(null, 0, 0, 0);
		// All messages use what=0. The service tells them apart by the "cmd" key in the bundle.
		msg.replyTo = m_replyMessenger;
		Bundle data = new Bundle();
		data.putString( "cmd", cmd );
		data.putByteArray( "img", buf );
		msg.setData( data );

		try{ m_serviceMessenger.send(msg); } 
		catch(RemoteException e){ e.printStackTrace();	}
	}
	
	//Send command to service.
	public void SendMsg( String cmd )
	{
		if( m_serviceMessenger==null ) return;
			
		//Send ops as message object.
		Message msg = Message.obtain(null, 0, 0, 0);
		msg.replyTo = m_replyMessenger;
		Bundle data = new Bundle();
		data.putString( "cmd", cmd );
		msg.setData( data );
				
		try{ m_serviceMessenger.send(msg); } 
		catch(RemoteException e){ e.printStackTrace(); }						
	}

	//Send command with params to service.
	public void SendParams( String[] pars )
	{
		if(App.log) Log.d(TAG, "SendParams In");
		if( m_serviceMessenger==null ) return;
					
		//Send ops as message object.
		Message msg = Message.obtain(null, 0, 0, 0);
		msg.replyTo = m_replyMessenger;
		Bundle data = new Bundle();
		// pars[1] is the command and pars[0] is not read. From index 2 on, pars holds type/value
		// pairs keyed p1, p2 and so on. For example {"x","go","string","a","number","2"} gives
		// cmd="go", p1="a", p2=2.0f.
		data.putString( "cmd", pars[1] );
		if(App.log) Log.d(TAG,"Params length = " + pars.length);
		for(int i=2; i<pars.length; i+=2 )
        {
			if(App.log) Log.d(TAG, "Params " + i + " = " + pars[i] );
			// Types other than "string" or "number" are skipped. An odd trailing type reads past
			// the array end and throws.
			if( pars[i].equals("string") ) data.putString( "p" + i/2, pars[i+1] );
			else if( pars[i].equals("number") ) data.putFloat( "p" + i/2, Utils.ToFloat(pars[i+1]) );
		}
		msg.setData( data );
				
		try{ m_serviceMessenger.send(msg); } 
		catch(RemoteException e){ e.printStackTrace(); }
		if(App.log) Log.d(TAG, "SendParams Out");
	}

	/** Set the Id for this Script (!internal only) */
	@Override
	public void SetId( String id ) { m_id = id; }

	public void SetInForeground( String title, String text, String largeIcon, String smallIcon, String priority, String opt )
    {
		if( m_serviceMessenger==null ) return;

		//Send ops as message object.
		Message msg = Message.obtain(null, 0, 0, 0);
		msg.replyTo = m_replyMessenger;
		Bundle data = new Bundle();
		// "_foreground" is sent as the command. The priority argument travels under the key
		// "importance".
		data.putString( "cmd", "_foreground" );
		data.putString( "title", title );
		data.putString( "text", text );
		data.putString( "largeIcon", largeIcon );
		data.putString( "smallIcon", smallIcon );
		data.putString( "importance", priority );
		data.putString( "options", opt );
		msg.setData( data );

		try{ m_serviceMessenger.send(msg); }
		catch(RemoteException e){ e.printStackTrace(); }
	}

	/** Set the callback function for inbound messages. */
	public void SetOnMessage( String onMsg ){ onMessageEvent = onMsg; }

    //Stop the Service.
	public void Stop()
	{
		Utils.SaveText(m_context,"_ServiceOps","","spremote");
		this.Disconnect();
		m_context.stopService( m_service );
	}
	
	//Create a service connection object.
	public final RemoteServiceConnection m_conService = new RemoteServiceConnection(this);

}
