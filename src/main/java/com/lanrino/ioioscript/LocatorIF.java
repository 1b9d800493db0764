package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reports location changes to a script callback. The criteria name the providers ("gps",
 * "network"); with neither named both are used.
 */
public class LocatorIF implements IBase, LocationListener
{
	public static final String TAG = "Nxt";
	public String m_id;
	public String m_sOnChange;
	public final IEvent m_event;
	public final LocationManager m_locManager;
	public final List<String> m_providers = new ArrayList<String>();
	public long m_rate = 0;

	public LocatorIF( Context ctx, IEvent event, String criteria, String options )
	{
		m_event = event;
		m_locManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		criteria = criteria == null ? "" : criteria.toLowerCase(Locale.ROOT);
		if( criteria.contains("gps") ) m_providers.add(LocationManager.GPS_PROVIDER);
		if( criteria.contains("network") ) m_providers.add(LocationManager.NETWORK_PROVIDER);
		if( m_providers.isEmpty() ) {
			m_providers.add(LocationManager.GPS_PROVIDER);
			m_providers.add(LocationManager.NETWORK_PROVIDER);
		}
	}

	@Override
	public void SetId( String id ) { m_id = id; }

	public void SetOnChange( String callback ) { m_sOnChange = callback; }

	//Minimum time between updates in seconds.
	public void SetRate( float seconds ) { m_rate = (long)(seconds * 1000); }

	@SuppressLint("MissingPermission")
	public void Start()
	{
		for( String p : m_providers ) {
			// A provider this device lacks is skipped.
			try { m_locManager.requestLocationUpdates(p, m_rate, 0, this, Looper.getMainLooper()); }
			catch( Exception e ) { Log.e(TAG, "Locator: can't use " + p, e); }
		}
	}

	public void Stop() { m_locManager.removeUpdates(this); }

	@Override
	public void onLocationChanged( Location loc )
	{
		if( m_sOnChange == null ) return;
		m_event.OnEvent( m_sOnChange + "({provider:'" + loc.getProvider() + "',latitude:" + loc.getLatitude()
			+ ",longitude:" + loc.getLongitude() + ",speed:" + loc.getSpeed() + ",bearing:" + loc.getBearing()
			+ ",altitude:" + loc.getAltitude() + ",accuracy:" + loc.getAccuracy() + ",time:" + loc.getTime() + "})" );
	}

	// Older platforms call these and have no default for them.
	@Override public void onStatusChanged( String provider, int status, Bundle extras ) { }
	@Override public void onProviderEnabled( String provider ) { }
	@Override public void onProviderDisabled( String provider ) { }
}
