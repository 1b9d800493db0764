package com.lanrino.ioioscript;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import unnamed.PhoneStateEventListener;

/**
 * Reports phone events (call state, cell location, data, service, signal...) to a script
 * callback. The options name the event types to listen for.
 */
public class PhoneStateIF implements IBase
{
	public static String TAG = "Nxt";
	public String m_id;
	public String m_sOnChange;
	public final IEvent g;
	public final TelephonyManager m_telephony;
	public final PhoneStateEventListener m_listener;
	public int m_events = PhoneStateListener.LISTEN_NONE;

	public PhoneStateIF( Context ctx, IEvent events, String options, String extra )
	{
		if(App.log) Log.d(TAG, "Creating PhoneState object: " + options);
		g = events;
		m_telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		m_listener = new PhoneStateEventListener(this);

		options = options.toLowerCase(Locale.ROOT);
		if( options.contains("callstate") ) m_events |= PhoneStateListener.LISTEN_CALL_STATE;
		if( options.contains("celllocation") ) m_events |= PhoneStateListener.LISTEN_CELL_LOCATION;
		if( options.contains("dataactivity") ) m_events |= PhoneStateListener.LISTEN_DATA_ACTIVITY;
		if( options.contains("dataconnection") ) m_events |= PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
		if( options.contains("servicestate") ) m_events |= PhoneStateListener.LISTEN_SERVICE_STATE;
		if( options.contains("signalstrength") ) m_events |= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
		if( options.contains("callforwarding") ) m_events |= PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR;
		if( options.contains("messagewaiting") ) m_events |= PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR;
	}

	@Override
	public void SetId( String id ) { m_id = id; }

	public void SetOnChange( String callback ) { m_sOnChange = callback; }

	public void Start() { m_telephony.listen(m_listener, m_events); }

	public void Stop() { m_telephony.listen(m_listener, PhoneStateListener.LISTEN_NONE); }
}
