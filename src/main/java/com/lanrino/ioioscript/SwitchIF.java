package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;
import android.widget.Switch;

import unnamed.DrawerResources;

public class SwitchIF extends Switch implements IBase, CompoundButton.OnCheckedChangeListener 
{
	public String m_id;
	public String m_name;
	public String m_sOnTouch;
	public final IOIOScript host;
	/**
	 * Despite the name, true lets the check callbacks fire. SetChecked clears it to false to
	 * silence them.
	 */
	public boolean ignoreCheckChange = true;
	public boolean ready = false;
	
	public static String TAG = "Nxt";

	//Constructor.
	public SwitchIF( Context context, String text, String opts )
    {
		super(context);

		//Save reference to context object and options.
		host = (IOIOScript) context;
		opts = opts.toLowerCase();
		
		//Use custom track and thumb drawables when not using the holo theme.
		if( !ChromeClient.s_theme.m_holo )
        {
			this.setShowText(false);
	        this.setSwitchMinWidth(0);
			setTrackResource( DrawerResources.switch_track_custom );
	        setThumbResource( DrawerResources.btn_round );
			
			//Apply theme color.
			if( ChromeClient.s_theme.m_buttonStyle!=null 
				&& ChromeClient.s_theme.m_dark )
			{

				// The long colour is cast to int, which keeps its low 32 ARGB bits.
				int nColor = (int)ChromeClient.s_theme.m_buttonStyle.m_clr1;
				SetColorFilter( nColor, "MULTIPLY", "notrack", false );
			}
		}
		
		//Set text for on/off and label.
		SetText(text);
	
		//Apply theme properties.
		long textColor = ChromeClient.s_theme.m_btnTextColor;
		// A value of -1 means the theme sets no colour.
		if( textColor>-1 ) setTextColor((int)textColor);
		if( ChromeClient.s_theme.m_highlightColor>-1 )
		{
			int color = (int)ChromeClient.s_theme.m_highlightColor;
			SetColorFilter( color, "SRC_IN", "nothumb", false );
		}

		//Apply adjust color.
		if( ChromeClient.s_theme.m_adjustColor!=null )
		{
			int h = ChromeClient.s_theme.m_adjustColor.m_hue;	
			int s = ChromeClient.s_theme.m_adjustColor.m_sat;
			// Saturation is raised by 20 unless it is -80 or lower. For example 0 becomes 20, and
			// -80 stays -80.
			if( s>-80 ) s += 20;
			int b = ChromeClient.s_theme.m_adjustColor.m_bright;
			int c = ChromeClient.s_theme.m_adjustColor.m_cont;
			AdjustColor(h,s,b,c);
		}
		
		//Set callback function.
		this.setOnCheckedChangeListener(this);

		//Set layout params from options string.
		IOIOScript.Post_SetLayoutParams(this, opts);

		// Until this point setChecked skips recoloring the track, so nothing is tinted during
		// construction.
		ready = true;
	}
	
	//Change the default or custom image colors with an HSBC ColorMatrix adjust.
	public void AdjustColor( int h, int s, int b, int c )
	{
		ColorMatrix cm = ColorFilterGen.adjust( b, c, s, h );
		getTrackDrawable().setColorFilter( new ColorMatrixColorFilter(cm) );
		getThumbDrawable().setColorFilter( new ColorMatrixColorFilter(cm) );

	}

	/** Get state of button (on/off). */
	public boolean GetChecked(){ return this.isChecked(); }

	/** Get the label text. */
	public String GetText() { String s = this.getText().toString(); return s;	}

	/** Get the text size. */
	public float GetTextSize( String units )
	{
		return host.Post_GetTextSize(this, units);
	}

	/** Check or uncheck the button control without firing the callback. <P>
	     Set the state to checked (true) or unchecked (false). */
	public void SetChecked( boolean checked )
	{
		// The flag is cleared only around this call. Any onCheckedChanged fired from inside it is
		// ignored.
		ignoreCheckChange = false;
		setChecked( checked );
		ignoreCheckChange = true;
	}

    /** Set theme tint and colour transfer mode. */
    public void SetColorFilter( int clr, String mode, String track, boolean checked )
    {
       //Apply color to track (semi-transparent grey when unchecked).
       if( !track.toLowerCase().contains("notrack") )
       {
            int nColor = clr;
       	    // When unchecked, the track gets translucent grey instead of the given colour.
       	    if( !checked ) nColor = 0x44AAAAAA;
       	    // mode must be an exact upper-case PorterDuff.Mode name, or valueOf throws.
       	    getTrackDrawable().setColorFilter( nColor, PorterDuff.Mode.valueOf( mode ) );
       }

       //Apply color filter to thumb(slider).
       if( !track.toLowerCase().contains("nothumb") )
       		getThumbDrawable().setColorFilter( clr, PorterDuff.Mode.valueOf( mode ) );
  }

	/** Set the Id for this button control. */
	@Override
	public void SetId( String id ) { m_id = id; }

	//Set name for out of context calls.
	public void SetName( String name ){ m_name = name; }
	
	/** Set the callback function for the check event of this button. */
	public void SetOnTouch( String onTouch ){ m_sOnTouch = onTouch; }

	/** Set the text for both on and off states */
	public void SetText( String text )
	{
		setText( text );
		setTextOn( text );
		setTextOff( text );
	}

	/** Set the text size and optional units. */
	public void SetTextSize( float size, String units )
	{
		host.Post_SetTextSize(this, size, units);
	}

	//Fired when check status changes.
	@Override
	public void onCheckedChanged( CompoundButton btn, boolean checked )
	{
		if( ignoreCheckChange )
		{
			//Get the id and the function to call
			String event = m_id;
			// This is recorded on every user change, even when no handler is set.
			host.m_lastCheckId = event;
			if( m_sOnTouch!=null )
            {
				// The event receives "true" or "false".
				String val = "" + checked;
				host.FireEvent(event, m_sOnTouch, val);
			}
		
			//Call parent onchange handler.
			IOIOScript.Post_FireParentOnChange(this, m_id);
		}
	}

	@Override
	public void setChecked(boolean checked)
    {
		super.setChecked(checked);
		
		//Set the track highlight color for the new state.
		if( ready && !ChromeClient.s_theme.m_holo )
			if( ChromeClient.s_theme.m_highlightColor>-1 )
		{
			int color = (int)ChromeClient.s_theme.m_highlightColor;
			// The new state is passed through so the track colour follows it.
			SetColorFilter( color, "SRC_IN", "nothumb", checked );
		}
	}
		
}
