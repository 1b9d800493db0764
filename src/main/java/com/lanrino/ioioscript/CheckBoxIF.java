package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Locale;

import unnamed.DrawerResources;

public class CheckBoxIF extends CheckBox implements IBase, CompoundButton.OnCheckedChangeListener
{
	public final IOIOScript script;
	public String m_id, m_name, m_sOnClick;
	public final Context context_;
	public final String options;
	public static String TAG = "Nxt";
	
	public CheckBoxIF(Context context, String options)
	{
		super(context);
		
		script = (IOIOScript)context;
		
		String lowerOptions = options.toLowerCase();

		context_ = context;
		
		setOnCheckedChangeListener(this);
		
		if(ChromeClient.s_theme.m_checkBoxOptions!=null){
			lowerOptions += ChromeClient.s_theme.m_checkBoxOptions.toLowerCase(Locale.ROOT);
		}
		this.options = lowerOptions;

		if(ChromeClient.s_theme.m_textColor > -1)
			setTextColor((int)ChromeClient.s_theme.m_textColor);

		if(ChromeClient.s_theme.m_highlightColor > -1)
			SetColorFilter((int)ChromeClient.s_theme.m_highlightColor, "SRC_IN");
		else
			setButtonDrawable(getCheckDrawable());
		
		if(ChromeClient.s_theme.m_adjustColor!=null)
			AdjustColor(ChromeClient.s_theme.m_adjustColor.m_hue,ChromeClient.s_theme.m_adjustColor.m_sat,ChromeClient.s_theme.m_adjustColor.m_bright,ChromeClient.s_theme.m_adjustColor.m_cont);

		IOIOScript.Post_SetLayoutParams(this, this.options);
		
		if(this.options.indexOf("nosound")>-1)setSoundEffectsEnabled(false);
		
		if(!ChromeClient.s_theme.m_holo)setPadding(12, 0, 4, 0);
	}
	
	public void AdjustColor(int hue, int sat, int bright, int cont)
	{
		Drawable d = getCheckDrawable();
		ColorMatrix cm = ColorFilterGen.adjust(bright, cont, sat, hue);
		
		ColorFilter cmcf = new ColorMatrixColorFilter(cm);
		d.setColorFilter(cmcf);
		setButtonDrawable(d);
	}
	
	public boolean GetChecked()
	{
		return isChecked();
	}
	
	public String GetText() 
	{
		return getText().toString();
	}

	public float GetTextSize(String units) 
	{
		return script.Post_GetTextSize(this, units);
	}
	
	public boolean fireEvents = true;
	public void SetChecked(boolean checked)
	{
		fireEvents = false;
		setChecked(checked);
		fireEvents = true;
	}
	
	public void SetColorFilter(int color, String mode)
	{
		Drawable d = getCheckDrawable();
		if(d != null) {
			d.setColorFilter(color, PorterDuff.Mode.valueOf(mode));
			setButtonDrawable(d);
		}
	}
	
	public void SetName(String name) 
	{
		m_name = name;
	}
	@Override
	public void SetId(String id) 
	{
		m_id = id;
	}
	public void SetOnClick(String on) 
	{
		m_sOnClick = on;
	}

	
	public void SetText(String text) 
	{
		IOIOScript.Post_SetText(this, text);
	}

	public void SetTextSize(float size, String units) 
	{
		script.Post_SetTextSize(this, size, units);
	}
	
	private Drawable getCheckDrawable() {
		int resourceId = 0;
		if (ChromeClient.s_theme.m_holo || ChromeClient.s_theme.m_old) {
			if (options.indexOf("dark") > -1)
				resourceId = Utils.GetResId(context_, "drawable/btn_check_holo_light", "android");
			else
				resourceId = Utils.GetResId(context_, "drawable/btn_check_holo_dark", "android");
		} else {
			if (options.contains("fill"))
				resourceId = Utils.GetResId(context_, "drawable/btn_check_material_anim", "android");
			else
				resourceId = DrawerResources.btn_check;
		}
		return getResources().getDrawable(resourceId);
	}
	

	@Override 
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(fireEvents)
		{
			script.m_lastCheckId = m_id;
			if(m_sOnClick!=null) script.FireEvent(m_id, m_sOnClick, "" + isChecked);
			IOIOScript.Post_FireParentOnChange(this, m_id);
			
		}
	}
}
