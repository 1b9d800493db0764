/*
 * Wraps a ToggleButton for script code. The constructor builds a style key from the caller's style
 * and the shared ChromeClient theme, and that key later decides the drawing, padding and check
 * image that SetStyle and AdjustColor apply. User toggles arrive in onCheckedChanged, which passes
 * the new state to the script through FireEvent as "true" or "false". SetChecked suppresses that
 * event for changes made from code. Layout and text size go through the IOIOScript Post_ helpers.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.Locale;

import unnamed.DrawerResources;

public class ToggleButtonIF extends ToggleButton implements IBase, CompoundButton.OnCheckedChangeListener {
    public static String TAG = "Nxt";
    public String m_id;
    public final Context context;
    public final IOIOScript script;
    /**
     * Despite its name, true means check changes are reported; SetChecked clears it only while it
     * changes the state itself.
     */
    public boolean ignoreCheckChanges = true;
    public String m_sOnClick;
    public String m_name;
    /**
     * Lowercased style plus any theme button options, e.g. "Custom" with options "Vertical" gives
     * "customvertical"; later checks search it by substring.
     */
    public final String styleKey;

    public ToggleButtonIF(Context app, String s, String style) {
        super(app);
        // The context must be the IOIOScript activity, or this cast throws ClassCastException.
        script = (IOIOScript) app;

        style = style.toLowerCase();

        context = app;
        SetText(s);

        if (ChromeClient.s_theme.m_buttonOptions != null) {
            style = style + ChromeClient.s_theme.m_buttonOptions.toLowerCase(Locale.ROOT);
        }
        styleKey = style;
        // -1 means the theme sets no text color; a larger value is cast to an ARGB int.
        if(ChromeClient.s_theme.m_btnTextColor > -1){
            setTextColor((int) ChromeClient.s_theme.m_btnTextColor);
        }


        if(style.indexOf("nosound") > -1) {
            setSoundEffectsEnabled(false);
        }

        if(style.indexOf("custom") > -1) {
            setBackgroundDrawable(getResources().getDrawable(DrawerResources.custom_toggle));

            ThemeIF.ButtonStyle buttonStyle = ChromeClient.s_theme.m_buttonStyle;
            // Themes without a button style (e.g. "Holo") keep the plain custom background
            if(buttonStyle != null) {

            // Writes the highlight color into the theme's shared ButtonStyle, so once filled it
            // also holds for every later custom button.
            if(buttonStyle.m_checkClr == -1 && ChromeClient.s_theme.m_highlightColor > -1) {
                buttonStyle.m_checkClr = (int) ChromeClient.s_theme.m_highlightColor;
            }

            SetStyle(
                (int) buttonStyle.m_clr1, 
                (int) buttonStyle.m_clr2, 
                buttonStyle.m_radius, 
                (int) buttonStyle.m_strokeClr, 
                buttonStyle.m_strokeWidth, 
                buttonStyle.m_shadow, 
                (int) buttonStyle.m_checkClr);
            }
        }
        setOnCheckedChangeListener(this);
        IOIOScript.Post_SetLayoutParams(this, style);
    }

    public void AdjustColor(int hue, int saturation, int brightness, int contrast) {
        // A "dark" style picks the holo_light check image and any other style the holo_dark one;
        // the filtered result replaces the button's check drawable.
        int defaultChkImgId = styleKey.indexOf("dark") > -1 ?
                Utils.GetResId(context, "drawable/btn_check_holo_light", "android") :
                    Utils.GetResId(context, "drawable/btn_check_holo_dark", "android");
        Drawable checkImg = getResources().getDrawable(defaultChkImgId);
        // adjust takes its arguments as brightness, contrast, saturation, hue, not in this
        // method's order.
        ColorMatrix matrix = ColorFilterGen.adjust(brightness, contrast, saturation, hue);
        ColorFilter cf = new ColorMatrixColorFilter(matrix);
        checkImg.setColorFilter(cf);
        setButtonDrawable(checkImg);
    }

    @SuppressWarnings("unused")
    public boolean GetChecked() {
        return isChecked();
    }

    public String GetText() {
        return getText().toString();
    }

    @SuppressWarnings("unused")
    public float GetTextSize(String units) {
        return script.Post_GetTextSize(this, units);
    }

    @SuppressWarnings("unused")
    public void SetChecked(boolean val) {
    	// Clearing the flag makes onCheckedChanged return early, so setting the state from code
    	// fires no script event.
    	ignoreCheckChanges = false;
        setChecked(val);
    	ignoreCheckChanges = true;
    }
    
    @Override
    public void SetId(String id) {
        this.m_id = id;
    }

    public void SetName(String name) {
    	this.m_name = name;
    }

    public void SetOnClick(String e) {
        this.m_sOnClick = e;
    }

    @SuppressWarnings("unused")
    public void SetStyle(int fgColor, int bgColor, float round, int strokeColor, int strokeWidth, 
    		float shadow, int checkColor) {
        // Non-custom buttons keep their default look and only get the padding below.
        if (styleKey.contains("custom")) {
            DlgUtils.SetToggleButtonStyle(context, this, fgColor, bgColor, round, strokeColor, strokeWidth,
                shadow, checkColor, styleKey.contains("vertical"));
        }

        float[] padding = ChromeClient.s_theme.m_buttonPadding;

        if(padding != null) {
            // Horizontal buttons get 16 added to the first padding value, e.g. theme padding 4
            // becomes 20 in the theme's units; vertical ones get nothing added.
            int defaultSidePadding = styleKey.contains("vertical") ? 0 : 16;
            script.Post_SetPadding(this, 
                    padding[0] + defaultSidePadding, 
                    padding[1], 
                    padding[2], 
                    padding[3], 
                    ChromeClient.s_theme.m_buttonPaddingUnits);
        }
        else {
            // Without theme padding, a fixed 15, 0, 15, 7 dip is used.
            script.Post_SetPadding(this, 15, 0, 15, 7, "dip");
        }
    }

    @SuppressWarnings("unused")
    public void SetText(String s) {
    	// The same string serves the on and off states, so toggling never swaps the label.
    	setText(s);
    	setTextOn(s);
    	setTextOff(s);
    }

    @SuppressWarnings("unused")
    public void SetTextSize(float s, String units) {
    	script.Post_SetTextSize(this, s, units);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!ignoreCheckChanges) {
            return;
        }
        // Fires only when a handler was set with SetOnClick; the toggle id is recorded on the
        // script before the event goes out.
        if (m_sOnClick != null) {
            script.m_lastToggleId = m_id;
            script.FireEvent(m_id, m_sOnClick, "" + isChecked);
        }
    }
}
