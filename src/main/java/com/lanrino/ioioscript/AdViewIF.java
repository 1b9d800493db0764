/*
 * Reserves a fixed-size slot sized as a fraction of the display and reports status text to a
 * script callback. Load reports ERROR; OnStatus records in noAdd whether a status contains ERROR,
 * and while noAdd is set a touch down on the visible view fires ALTERNATIVE to the same callback
 * instead of reaching children.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Placeholder view for advertising that reports status events to script.
 */
public class AdViewIF extends LinearLayout implements IBase
	{
	public static String TAG = "Nxt";
	public final IOIOScript script;
	public final boolean enabled = true;
	public boolean noAdd = true;
	public String m_sOnStatus = null;
	public String m_id;
	
	/**
	 * Create an Ad view sized as a fraction of the display.
	 
	 * @param adSize  The size of Ad to show (unused).
	 * @param adId  The Ad unit (unused).
	 * @param wp  Width as a fraction of the display width.
	 * @param hp  Height as a fraction of the display height.
	 * @param options  Options (unused).
	 */
	public AdViewIF(Context context, String adSize, String adId, float wp, float hp, String options){
		super(context);     
				
		// The context must be an IOIOScript activity; any other context fails this cast.
		script = (IOIOScript) context;
		options = options.toLowerCase();
		
		//Convert width and height fractions to pixels
		int w = (int) (wp * IOIOScript.m_displayWidth);
		int h = (int) (hp * IOIOScript.m_displayHeight);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
		this.setLayoutParams(lp);
		
	}
	
	/**
    * Load a new Ad item; reports an error status as no ad is available.
    */
	public void Load()
		{
		// Reports ERROR without changing noAdd, which already starts true.
		if( m_sOnStatus != null ) script.FireEvent( m_id, m_sOnStatus, "\\\"ERROR\\\"" );
	  	}
	
	/**
	 * Called when load state changes for Ad
	 
	 * @param state  Status text; contains "ERROR" when no ad was loaded. 
	 */
	public void OnStatus(String state){
		if(App.log) Log.d(TAG,"OnStatus: "+state);
		// Any status containing ERROR marks the slot as empty, so touch downs then fire
		// ALTERNATIVE.
		if(state.contains("ERROR")){
		noAdd = true;
		}
		else{
			noAdd = false;
		}
		if( m_sOnStatus != null ) script.FireEvent( m_id, m_sOnStatus, "\\\"" + state + "\\\"" );
	}
	
	@Override
	public void SetId(String name) {	m_id = name; }
	
	/**
	 * Set the event to call when the Ad status is received.
	 * @param callback   The function to run when ad loaded event received.
	 */
	public void SetOnStatus( String callback  )
		{
		m_sOnStatus = callback;
		}
		
	/**
	* Blocks touches while hidden; when no ad is shown, a touch down
	* fires an 'ALTERNATIVE' status event instead.
	*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
		{
		if(App.log) Log.d(TAG,"AdviewIF: dispatchTouchEvent m_noAdd="+noAdd);
		if( !enabled || getVisibility()==INVISIBLE || getVisibility()==GONE )
			{
			if( App.log ) Log.d( TAG, "Blocking touch event for disabled/hidden AdView" );
			return true;
			}
		else
			{
			//If no ad is shown fire alternative event.
			if( noAdd && m_sOnStatus != null && ev.getAction() == MotionEvent.ACTION_DOWN )
				{
				script.FireEvent( m_id, m_sOnStatus, "\\\"ALTERNATIVE\\\"" );
				return true;
				}
			else return super.dispatchTouchEvent(ev);
			}
		}
	}
