/*
 * A seek bar whose position is kept internally on a 0 to 1000 scale and shown to scripts scaled to
 * a user range. The constructor styles it from the shared ChromeClient theme, SetValue and
 * GetValue convert between range units and the internal scale, and the change listener calls the
 * script callback through the owner. Callbacks are limited by maxRate, with one more unlimited
 * call when the user lets go, and fireEvents is cleared during SetValue to hold back the callback.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.widget.SeekBar;

import unnamed.DrawerResources;

public class SeekBarIF extends SeekBar implements IBase, SeekBar.OnSeekBarChangeListener {
  public final IOIOScript owner;
  public String m_sOnClick;        // javascript function to be called on click.

  /**
   * Upper end of the values scripts see; the bar itself always spans 0 to 1000, so with range 50
   * progress 500 reads as 25.
   */
  public float range = 1000;
  public boolean fireEvents = true;

  public String m_id, m_name;
  public float maxRate = 100;            // defines how often may be event fired.
  /**
   * Time of the last rate-limited callback; with maxRate 100 the next one fires only after more
   * than 100 ms.
   */
  public long lastFireTime = 0;

  //--------------------------------------------------------------
  public SeekBarIF(Context context, String options) {
    super(context);
    owner = (IOIOScript) context;
    String lower = options.toLowerCase();
    setMax(1000);
    // Custom drawables are used only when the theme is neither holo nor old; on dark themes with a
    // button style the track is tinted by MULTIPLY and the thumb left as is.
    if (!ChromeClient.s_theme.m_holo && !ChromeClient.s_theme.m_old) {
      setProgressDrawable(context.getResources().getDrawable(DrawerResources.custom_seekbar));
      setThumb(context.getResources().getDrawable(DrawerResources.btn_round));
      if (ChromeClient.s_theme.m_buttonStyle != null && ChromeClient.s_theme.m_dark)
        SetColorFilter((int) ChromeClient.s_theme.m_buttonStyle.m_clr1, "MULTIPLY", "notrack");
    }
    // A highlight colour of -1 or lower means none; otherwise it tints the track by SRC_IN, and
    // the thumb too only under the old theme.
    if (ChromeClient.s_theme.m_highlightColor > -1)
      SetColorFilter((int) ChromeClient.s_theme.m_highlightColor, "SRC_IN", ChromeClient.s_theme.m_old ? "" : "nothumb");
    // Saturation is raised by 20 unless it is -80 or lower, so -30 becomes -10.
    if (ChromeClient.s_theme.m_adjustColor != null)
      AdjustColor(ChromeClient.s_theme.m_adjustColor.m_hue, ChromeClient.s_theme.m_adjustColor.m_sat + (ChromeClient.s_theme.m_adjustColor.m_sat > -80 ? 20 : 0), ChromeClient.s_theme.m_adjustColor.m_bright, ChromeClient.s_theme.m_adjustColor.m_cont);

    setOnSeekBarChangeListener(this);
    IOIOScript.Post_SetLayoutParams(this, lower);
  }

  //--------------------------------------------------------------
  public void AdjustColor(int hue, int sat, int bright, int cont) {
    // ColorFilterGen.adjust takes brightness, contrast, saturation, hue, an order unlike this
    // method's own.
    ColorMatrix mat = ColorFilterGen.adjust(bright, cont, sat, hue);
    getProgressDrawable().setColorFilter(new ColorMatrixColorFilter(mat));
    getThumb().setColorFilter(new ColorMatrixColorFilter(mat));
  }

  //--------------------------------------------------------------
  public float GetValue() {
    // Converts back to range units: progress 250 with range 200 gives 50.
    return ((float)getProgress() * range) / 1000;
  }

  //--------------------------------------------------------------
  public void SetColorFilter(int clr, String mode, String options) {
    // mode must name a PorterDuff.Mode constant such as MULTIPLY, as valueOf throws
    // IllegalArgumentException otherwise; the words notrack and nothumb skip the track or the
    // thumb.
    if (!options.toLowerCase().contains("notrack"))
      getProgressDrawable().setColorFilter(clr, PorterDuff.Mode.valueOf(mode));
    if (!options.toLowerCase().contains("nothumb"))
      getThumb().setColorFilter(clr, PorterDuff.Mode.valueOf(mode));
  }

  //--------------------------------------------------------------
  public void SetRange(float max) {
    range  = max;
  }

  //--------------------------------------------------------------
  public void SetValue(float progress) {
    fireEvents = false;
    // Integer truncation loses a little: with range 3 a value of 1 becomes progress 333, which
    // reads back as 0.999. fireEvents is false only during setProgress, so only a listener call
    // made inside that call is held back.
    setProgress((int)((progress * 1000)/range));
    fireEvents = true;
  }

  //--------------------------------------------------------------
  @Override
  public void SetId(String id) {
    m_id = id;
  }

  //--------------------------------------------------------------
  public void SetMaxRate(float intv) {
    maxRate = intv;
  }

  //--------------------------------------------------------------
  public void SetName(String name) {
    m_name = name;
  }

  //--------------------------------------------------------------------------------
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Fires only when a callback is set and more than maxRate ms have passed since the last one;
    // progress 500 with range 1000 sends "500.0". The parent is told of the change only when the
    // callback fires.
    if (fireEvents && m_sOnClick != null && (System.currentTimeMillis() - lastFireTime) > maxRate) {
      owner.FireEvent(m_id, m_sOnClick, "" + (range * progress) / 1000);
      lastFireTime = System.currentTimeMillis();
      IOIOScript.Post_FireParentOnChange(this, m_id);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  /**
   * This last call ignores maxRate, leaves lastFireTime unchanged and does not tell the parent.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // The rate limit may have dropped the last move: send the final value
    if (fireEvents && m_sOnClick != null) owner.FireEvent(m_id, m_sOnClick, "" + (range * getProgress()) / 1000);
  }

  //--------------------------------------------------------------
  public void SetOnClick(String name) {
    m_sOnClick = name;
  }
}
