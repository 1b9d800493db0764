/*
 * Builds a clickable frame that shows an image loaded from a file and forwards taps to a script
 * handler. The constructor lowercases the layout string and applies layout parameters from it. It
 * registers the frame as its own click listener and, when a path is given, adds a child ImageView
 * whose background is the loaded bitmap. SetOnClick stores the handler name that onClick later
 * turns into a call string.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageBtnIF extends FrameLayout implements IBase,
		View.OnClickListener
{
	public final IOIOScript script;
	public static String TAG = "Nxt";
	
	
	/**
	 * Lowercased copy of the layout string given to the constructor; SetBackground searches it for
	 * substrings, so "Lego" and "LEGO" both match.
	 */
	public String layoutName;		
	public String m_id;
	public String m_name;
	public String m_sOnClick;
	public ImageView m_imgView;

	@Override
	public void SetId(String id) {
		m_id = id;
	}

	public void SetMargins(float Left, float Top, float Right, float Bottom) {
	}

	public void SetPadding(float Left, float Top, float Right, float Bottom) {
	}

	public void SetText(String s) {
	}

	public void SetTextColor(int color) {
	}

	public void SetTextSize(float fs, String sUnits) {
	}

	public float GetTextSize(String sUnits) {
		return (float) 0.0;
	}

	public String GetText() {
		return null;
	}

	public void SetName(String sName) {
		m_name = sName;
	}

	/**
	 * The path argument is not read: a layout string containing "lego" or "blackbar" gets the same
	 * packaged button drawable, and any other layout keeps its current background.
	 */
	public void SetBackground(String path) {
		if (layoutName.indexOf("lego") > -1) {
			setBackgroundDrawable(getResources().getDrawable(unnamed.DrawerResources.button));
		}
		else if (layoutName.indexOf("blackbar") > -1) {
			setBackgroundDrawable(getResources().getDrawable(unnamed.DrawerResources.button));
		}
	}	
	

	public ImageBtnIF(Context context, String path, String layoutName) {
		super(context);
		// The cast sits outside the try block, so a context that is not an IOIOScript throws from
		// the constructor instead of being logged.
		script = (IOIOScript) context;

		try {
			this.layoutName = layoutName.toLowerCase();
			IOIOScript.Post_SetLayoutParams(this, this.layoutName);

			this.setOnClickListener((OnClickListener) this);

			// With no path the button stays an empty clickable frame with no child view, and
			// m_imgView stays null.
			if ((path == null) || path.isEmpty())
				return;

			m_imgView = new ImageView(script);
			BitmapDrawable d = script.GetBitmapDrawableFromFile(path);
			m_imgView.setBackgroundDrawable(d);
			addView(m_imgView);
		} catch (Exception e) {
			Log.e(TAG, "Failed to create image button", e);
		}
		
	}

	public void SetOnClick(String sEvent) {
		m_sOnClick = sEvent;		
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// A handler name such as OnBtn becomes the call string "OnBtn()"; with no handler set the
		// click is ignored.
		if (m_sOnClick != null) {
		String sJS = m_sOnClick+ "()";
		script.FireEvent(sJS);
		
	}
		
	}

}
