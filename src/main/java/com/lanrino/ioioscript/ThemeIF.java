/*
 * A theme record holding colours, option strings, a button style, button padding and title
 * metrics. The constructor fills it from one of five exact base names, and GetInfo writes a subset
 * as a script object literal. A colour of -1 means unset (TextViewIF checks m_textColor against
 * that), and a name that matches no theme keeps every default.
 */
package com.lanrino.ioioscript;

import android.content.Context;

import java.util.Locale;

public class ThemeIF implements IBase{
    public boolean m_holo = false, m_dark = true, m_old = false, m_dimBehind = true;
	/**
	 * A button look for custom-styled buttons; only the light, dark and light_old themes create
	 * one here.
	 */
	public static class ButtonStyle{
    	public long m_clr1, m_clr2, m_strokeClr; 
    	public float m_radius;
    	public int m_strokeWidth;
    	public float m_shadow;
    	public long m_checkClr;
    	public ButtonStyle(long clr1, long clr2, float radius, long strokeClr, int strokeWidth, float shadow, long checkClr){
    		m_clr1 = clr1;
    		m_clr2 = clr2;
    		m_radius = radius;
    		m_strokeClr = strokeClr;
    		m_strokeWidth = strokeWidth;
    		m_shadow = shadow;
    		m_checkClr = checkClr;
    	}
    }
    public static class ColorVals{
    	public int m_bright, m_cont, m_sat, m_hue;
    	/**
    	 * The argument order (hue, sat, bright, cont) differs from the field order; nothing in
    	 * this class sets m_adjustColor.
    	 */
    	public ColorVals(int hue, int sat, int bright, int cont){
    		m_bright=bright;
    		m_cont=cont;
    		m_sat=sat;
    		m_hue=hue;
    	}
    }
    /**
     * -1L marks each colour as unset until a theme assigns it.
     */
    public long m_backColor = -1L, m_dialogColor = -1L, m_dialogBtnColor = -1L, 
    		m_dialogBtnTxtColor = -1L, m_textColor = -1L, 
    		m_textColor2 = -1L, m_btnTextColor = -1L, m_progressBackColor = -1L, 
    		m_progressTextColor = -1L, m_titleColor = -1L, m_titleDividerColor = -1L;
    public String  m_baseTheme, m_background = null, m_backgroundOps="", m_progressOptions=null, m_buttonOptions=null, 
    		m_checkBoxOptions=null, m_textEditOptions=null, m_progressBarOptions=null, m_id, m_titleHeightUnits = "sp", 
    		m_titleTextSizeUnits = "sp", m_titleDivHeightUnits = "sp", m_buttonPaddingUnits="sp";
    public ButtonStyle m_buttonStyle = null;
    public ColorVals m_adjustColor = null;
    public float[] m_buttonPadding=null;
    public float m_dialogCornerRadius = 3, m_titleTextSize=19, m_titleDivHeight=1, m_titleHeight=42;
    public long m_listDividerColor = -1L, m_highlightColor = -1L;
    
    public ThemeIF(String theme){ 
    	// Locale.ROOT keeps the lowercasing from depending on the device locale, and the exact
    	// equals tests below need the full name.
    	m_baseTheme = theme.toLowerCase(Locale.ROOT);
    	
    	if(m_baseTheme.equals("dark")){
    		m_dark=true;m_holo=false;m_old=false;
    		m_backColor = 0xff2e3134L;
    		m_textColor = 0xffddddddL;
    		m_textColor2 = 0xff888888L;
    		// These copy the value at this point; a later change to m_backColor does not reach the
    		// dialog colours.
    		m_dialogColor = m_backColor;
    		m_dialogCornerRadius = 8;
    		m_dialogBtnColor = m_backColor;
    		m_dialogBtnTxtColor =m_textColor;
    		m_titleColor =m_textColor2;
    		m_titleDivHeight=0;
    		m_titleTextSize=14;
    		m_buttonOptions="custom";
    		m_buttonStyle = new ButtonStyle(0xff3e4347L, 0xff3e4347L, 5, 0xff000000L, 0, 0.8f, -1L);
    		m_buttonPadding = new float[] {20.0f, 10.0f, 20.0f, 14.0f};
    		m_buttonPaddingUnits = "dp";
    		m_checkBoxOptions = "fill";
    		m_textEditOptions="underline";
    		m_listDividerColor=0x33aaaaaa0L;
    		m_highlightColor = 0xff0085f4L;
    		m_progressBackColor = m_dialogColor;
    		m_progressTextColor = m_textColor;
    		m_progressOptions="";
    	}
    	else if(m_baseTheme.equals("light")){
    		m_holo=false;m_old=false;m_dark=false;
    		m_backColor = 0xffffffffL;
    		m_textColor = 0xff000000L;
    		m_textColor2 = 0xff606060L;
    		m_dialogColor = m_backColor;
    		m_dialogCornerRadius = 8;
    		m_dialogBtnColor = 0x00000000;
    		m_dialogBtnTxtColor =m_textColor2;
    		m_titleColor =0xff888888L;
    		m_titleDivHeight=0;
    		m_titleTextSize=14;
    		m_buttonOptions="custom";
    		m_btnTextColor = 0xff000000L;
    		m_buttonStyle = new ButtonStyle(0xfffafafaL, 0xfffafafaL, 5, 0xff999999L, 0, 1.0f, -1L);
    		m_buttonPadding = new float[] {20.0f, 10.0f, 20.0f, 14.0f};
    		m_buttonPaddingUnits = "sp";
    		m_checkBoxOptions = "dark,fill";
    		m_progressBarOptions = "light";
    		m_textEditOptions="underline";
    		m_listDividerColor=0x33000000L;
    		m_highlightColor = 0xff0085f4L;
    		m_progressBackColor = m_dialogColor;
    		m_progressTextColor = m_textColor;
    		m_progressOptions="";
    	}
    	else if(m_baseTheme.equals("dark_old")){
    		m_dark=true;m_old=true;m_holo=false;
    		m_backColor = 0x99000000L;
    		m_textColor = 0xffddddddL;
    		m_textColor2 = 0xff888888L;
    		m_dialogColor = 0xff282828L;
    		m_dialogBtnTxtColor=m_textColor;
    		m_titleColor =0xffbbbbbbL;
    		m_titleDividerColor=0xff999999L;
    		m_buttonPadding = new float[] {15f, 0.0f, 15f, 7.0f};
    		m_buttonPaddingUnits = "sp";
    		m_listDividerColor=0x33000000L;
    	}
    	else if(m_baseTheme.equals("light_old")){
    		m_old=true;m_holo=false;m_dark=false;
    		m_backColor = 0xffffffffL;
    		m_buttonOptions = "custom";
    		m_buttonStyle = new ButtonStyle(0xffffffffL, 0xffccccccL, 2, 0xff999999L, 1, 0.0f, 0xff33b5e5L);
    		m_buttonPadding = new float[] {15.0f, 0.0f, 15.0f, 7.0f};
    		m_buttonPaddingUnits = "sp";
    		m_btnTextColor = 0xff606060L;
    		m_checkBoxOptions = "dark";
    		m_progressBarOptions = "light";
    		m_dialogColor = 0xffffffffL;
    		m_dialogBtnColor = 0xffeeeeeeL;
    		m_dialogBtnTxtColor =0xff606060L;
    		m_titleColor =0xff888888L;
    		m_titleDividerColor=0xff0099ccL;
    		m_textColor =0xff777777L;
    		m_textColor2 = 0xff888888L;
    		
    		m_listDividerColor=0x33000000L;
    	}
    	else if(m_baseTheme.equals("holo")){
    		// Holo sets only the flags; every colour stays -1.
    		m_holo = true;
    		m_dark = true;//default
    		m_old = false;
    	}
    }
    
    public String GetInfo(Context context){
    	// Builds "_v={...}" with titleHeight converted to pixels in its own units, and with unset
    	// colours still passed to ToHexColor. The last entry has no trailing comma.
    	return new StringBuilder().append("_v={").append("baseTheme:'"+m_baseTheme+"',").
    	append("holo:" + m_holo+",").
    	append("dark:" + m_dark+",").
    	append("titleHeight:" + Utils.ToPixels(context, m_titleHeight, m_titleHeightUnits) + ",").
    	append("backColor:" + Utils.ToHexColor(m_backColor) + ",").
    	append("dialogColor:" + Utils.ToHexColor(m_dialogColor) + ",").
    	append("btnColor:" + (m_buttonStyle!=null ? Utils.ToHexColor(m_buttonStyle.m_clr1) : "null") + ",").
    	append("dialogBtnColor:" + Utils.ToHexColor(m_dialogBtnColor) + ",").
    	append("textColor1:" + Utils.ToHexColor(m_textColor) + ",").
    	append("textColor2:" + Utils.ToHexColor(m_textColor2) + ",").
    	append("btnTextColor:" + Utils.ToHexColor(m_btnTextColor) + ",").
    	append("highlightColor:" + Utils.ToHexColor(m_highlightColor)).
    	append("}").toString();
    }

    @Override
	public void SetId(String id) {
		// Only stores the id; nothing in this class reads it.
		m_id = id;
	}
}
