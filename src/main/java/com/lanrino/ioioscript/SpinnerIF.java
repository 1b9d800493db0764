package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.ThemedSpinnerAdapter;

/** Spinner widget with custom view. */
public class SpinnerIF extends Spinner implements IBase, AdapterView.OnItemSelectedListener
{
    public String m_id;
	public String m_name;
	public String m_sOnClick;
	public final Context context;
    public final IOIOScript host;
	/**
	 * When true, the next onItemSelected is swallowed. It is reset after every callback, so only
	 * one event is ever skipped.
	 */
	public boolean ignoreSelect = false;
	public ColorMatrix colorMatrix = null;
	public long textColor = -1;
	public float textSize = -1;
	public String textSizeUnit = "";
	public ThemedSpinnerAdapter adapter;
	public static String TAG = "Nxt";


	//Constructor.
	public SpinnerIF(Context context, String list, String opts)
	{
		super(context);
        //Save reference to context object and options.
        this.host = (IOIOScript) context;
        this.context = context;
		opts = opts.toLowerCase();
		
		//Create list adapter and set list to adapter.
		SetList( list, ",", true );
		// SetList above has already flagged the automatic first-item selection as ignored.
		setOnItemSelectedListener(this);

		//Apply adjust color.
		if( ChromeClient.s_theme.m_adjustColor!=null )
		{
			int h = ChromeClient.s_theme.m_adjustColor.m_hue;	
			int s = ChromeClient.s_theme.m_adjustColor.m_sat;
			int b = ChromeClient.s_theme.m_adjustColor.m_bright;
			int c = ChromeClient.s_theme.m_adjustColor.m_cont;
			AdjustColor(h,s,b,c);
		}
		
		//Set layout params from options string.
		IOIOScript.Post_SetLayoutParams(this, opts);
		
		//Turn off sound if specified in options.
		if( opts.indexOf("nosound")>-1 ) setSoundEffectsEnabled( false );
	}

	/**  Change the default or custom image colors with an HSBC ColorMatrix adjust. */
	public void AdjustColor( int h, int s, int b, int c )
	{
		// ColorFilterGen takes brightness, contrast, saturation, hue, which is the reverse of this
		// method's parameter order.
		colorMatrix = ColorFilterGen.adjust( b, c, s, h );
		ColorMatrixColorFilter colFilt = new ColorMatrixColorFilter(colorMatrix);
		Drawable db = getBackground();
		db.setColorFilter( colFilt );
	}

	/** Find an item in the list and return its index */
	public int FindItem( String item, boolean ignoreCase )
	{
		int count = adapter.getCount();
		for( int i=0; i<count; i++ )
		{
			String txt = (String) adapter.getItem(i);
			// The match is exact and case-sensitive, and the first match wins. Returns -1 when the
			// item is absent or the list is empty.
			if( txt.compareTo(item)==0 ) return i;
		}
		return -1;
	}

	//Get text of selected spinner item.
	public String GetText()
    {
		// getSelectedView is null when nothing is selected, for example when the list is empty.
		final TextView selItem = ((TextView)this.getSelectedView());
		if( selItem!=null ) return selItem.getText().toString();
		else return null;
	}

   	/** Get the text size of the selected item. */
	public float GetTextSize( String units )
	{
		final TextView v = (TextView)this.getSelectedView();
		return host.Post_GetTextSize(v, units);
	}

	//Set the selected item to given text if in the list.
	public void SelectItem( String text )
	{
		String curText = GetText();
		// Selecting the text already shown does nothing, so no event fires.
		if( curText==null || !curText.equals(text) )
		{
			if(App.log) Log.d(TAG,"width: " + this.getWidth() );
			int item = FindItem(text, true);
			if( item>-1 )
			{
				// The callback is suppressed only once the view has been laid out (width > 0).
				// Before that the selection event is left to fire.
				if( this.getWidth() > 0 ) 
				{
					ignoreSelect = true;
				}
				this.setSelection(item);
			}
		}
	}

	/** Set the Id for this Script (!internal only) */
	@Override
	public void SetId( String id ) { m_id = id; }

	//Set the list.
	public void SetList( String list, String delim )
	{
		// A delimiter the script leaves out is a comma, as at creation
		SetList( list, Utils.ToString(delim) != null ? delim : ",", true );
	}

	/** Set name for out of context calls. */
	public void SetName( String name ){ m_name = name; }

	/** Set the callback function for item selection. */
	public void SetOnClick( String onClick ){ m_sOnClick = onClick; }

	//Set the text of the selected spinner item.
	public void SetText(String text)
    {
		SelectItem(text);
	}
	
	/** Set the text color. */
	public void SetTextColor( long color )
	{
		textColor = color;
		if( adapter!=null ) adapter.notifyDataSetChanged();
	}
	
	/** Set the text size and optional units (pixels or dp). */
	public void SetTextSize( float size, String units )
	{
		textSize = size;  textSizeUnit = units;
		if( adapter!=null ) adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
		//Fire user's event handler.
		if(App.log) Log.d(TAG, "onItemSelected: " + id);
		// Programmatic selections skip both the user event and the parent onchange.
		if( !ignoreSelect && m_sOnClick!=null )
        {
			final TextView text = (TextView)view;
			// The value is the escaped-quoted text followed by the index. For example "Red" at
			// position 2 gives \"Red\",2.
			String sVal = "\\\"" + text.getText() + "\\\"," + position;
			host.FireEvent(this.m_id, m_sOnClick, sVal);
		}
				
		if( !ignoreSelect )
			IOIOScript.Post_FireParentOnChange(this, m_id);
		ignoreSelect = false;			

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){ }

	/** Create list adapter and set list to adapter. */
	public void SetList( String list, String delim, boolean setFirstItem )
	{
		// delim is a regular expression, so characters such as "|" must be escaped. Trailing empty
		// items are dropped.
		String[] arr = list.split(delim);
		adapter = new ThemedSpinnerAdapter( this, context, arr );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.setAdapter( adapter );

		//Ignore the selection event fired for the first item.
		if( setFirstItem || getWidth()>0 )
		{
			// A new adapter makes the spinner select item 0 again, and that event is marked to be
			// ignored.
			ignoreSelect = true;
		}
	}
}
