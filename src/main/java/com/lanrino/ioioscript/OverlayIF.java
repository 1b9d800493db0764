package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Shows layouts over other apps (needs the "draw over other apps" permission). Positions are
 * fractions of the display unless the options say "px".
 */
public class OverlayIF implements IBase
{
	public final Context context;
	public final WindowManager wm;
	public final String options;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public String m_id;

	public OverlayIF(Context context, String options)
	{
		this.context = context;
		this.options = options.toLowerCase(Locale.ROOT);
		wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void SetId(String id) { m_id = id; }

	public void AddLayout(final View layout, float left, float top, String options)
	{
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		Place(lp, left, top, options);
		handler.post(new Runnable() { public void run() { wm.addView(layout, lp); } });
	}

	public void RemoveLayout(final View layout)
	{
		handler.post(new Runnable() { public void run() { wm.removeView(layout); } });
	}

	public void SetPosition(final View layout, float left, float top, String options)
	{
		final WindowManager.LayoutParams lp = (WindowManager.LayoutParams)layout.getLayoutParams();
		if (lp == null) return;
		Place(lp, left, top, options);
		handler.post(new Runnable() { public void run() { wm.updateViewLayout(layout, lp); } });
	}

	public void Place(WindowManager.LayoutParams lp, float left, float top, String options)
	{
		boolean px = options != null && options.toLowerCase(Locale.ROOT).contains("px");
		lp.x = (int)(px ? left : left * IOIOScript.m_displayWidth);
		lp.y = (int)(px ? top : top * IOIOScript.m_displayHeight);
	}
}
