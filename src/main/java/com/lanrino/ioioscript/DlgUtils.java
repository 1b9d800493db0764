/*
 * Static helpers that restyle dialogs and views after the platform builds them. They find platform
 * title, divider and button views by id and change their layout params, colours and backgrounds.
 * Button styling loads layered drawable resources, mutates their gradient, stroke and opacity
 * layers in styleButtonDrawable, and combines them in a StateListDrawable keyed on pressed or
 * checked state.
 */
package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.ButtonTouchListener;
import unnamed.DrawerResources;

public class DlgUtils
{
	public static String TAG = "Nxt";
	
	/**
	 * Sets the width of each ancestor, leaving gravity unchanged.
	 */
	public static void ForceLayout (View _view, int width)
	{
		ForceLayout (_view, width, false);
	}

	/**
	 * Walks up from _view and sets width on the layout params of every ancestor that is a View,
	 * not on _view itself. With force it also sets top-left gravity, then requests layout on the
	 * highest View it reached.
	 */
	public static void ForceLayout (View _view, int width, boolean force)
	{	
		View view = _view;
		
		while (view.getParent () != null)
		{
			ViewParent parent = view.getParent ();
			
			View parentView = null;
			
			try 
			{
				// The topmost ViewParent is usually not a View, so a failed cast ends the walk
				// there.
				parentView = (View)parent;
			}
			catch (ClassCastException ex1)
			{
				break;
			}
			
			ViewGroup.LayoutParams lp = parentView.getLayoutParams ();
			lp.width = width;		
			
			if (force) 
			{
				lp = parentView.getLayoutParams ();
				
				// The class must match exactly, so subclasses of these layout param types keep
				// their gravity.
				if (lp.getClass () == android.view.WindowManager.LayoutParams.class)
				{
					android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams)lp;
					params.gravity = Gravity.TOP | Gravity.LEFT;
				}
				else if (lp.getClass () == FrameLayout.LayoutParams.class)
				{
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)lp;
					params.gravity = Gravity.TOP | Gravity.LEFT;
				}
				else if (lp.getClass () == LinearLayout.LayoutParams.class)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lp;
					params.gravity = Gravity.TOP | Gravity.LEFT;
				}
			}

			view = parentView;
		}
		
		view.requestLayout ();
	}

	/**
	 * Returns the layout height of the platform "title" view, or 0 if the dialog has none. This
	 * height can be a MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
	 */
	public static int GetTitleHeight (Dialog dlg, Context context)
	{
		int durationId = context.getResources ().getIdentifier ("title", "id", "android");  
		TextView tv = (TextView)dlg.findViewById (durationId);
		if (tv != null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams ();
			return lp.height;
		}
		return 0;
	}

	/**
	 * Reads the height of the layout that holds the alert title, not of the title text itself.
	 */
	public static int GetTitleHeight (AlertDialog dlg, Context context)
	{
		TextView tv = (TextView)dlg.findViewById (context.getResources ().getIdentifier ("android:id/alertTitle", null, null));
		LinearLayout titleLayout = (LinearLayout)tv.getParent ();
		if (titleLayout != null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)titleLayout.getLayoutParams ();
			return lp.height;
		}
		return 0;
	}
	
	/**
	 * Converts scaleHeight in the given units to pixels. Setting the params again makes the
	 * divider lay itself out at the new height.
	 */
	public static void SetTitleDividerHeight (Dialog dlg, Context context, float scaleHeight, String units)
	{
		View v = dlg.findViewById (context.getResources ().getIdentifier ("titleDivider", "id", "android"));
		if (v != null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams ();
			
			lp.height = (int)(Utils.ToPixels (context, scaleHeight, units));
			
			v.setLayoutParams (lp);
		}		
	}

	/**
	 * Passes no context and always removes the button separators.
	 */
	public static void SetButtonColours (AlertDialog dialog, long bgHex, long fgHex)
	{
		SetButtonColours (null, dialog, bgHex, fgHex, true);
	}
	
	/**
	 * Builds a normal and a darkened pressed background from the same resource. -2 leaves the
	 * inner outline layer untouched.
	 */
	public static void SetButtonStyle (Context context, View view, int fillColourStart, int fillColourEnd, float cornerRadius, int strokeColour, int strokeWidth, float opacity)
	{
		int down = DrawerResources.btn_cust_up;

		LayerDrawable ld = (LayerDrawable)context.getResources ().getDrawable (down);

		styleButtonDrawable (context, ld, fillColourStart, fillColourEnd, cornerRadius, strokeColour, strokeWidth, opacity, -2, false);
		
		int downPressed = DrawerResources.btn_cust_up;

		LayerDrawable ldPressed = (LayerDrawable)context.getResources ().getDrawable (downPressed);
		
		styleButtonDrawable (context, ldPressed, fillColourStart, fillColourEnd, cornerRadius, strokeColour, strokeWidth, opacity, -2, true);
		
		StateListDrawable background = new StateListDrawable ();
		
		// A StateListDrawable uses the first state that matches, so the empty default set must
		// come last.
		background.addState (new int[] {android.R.attr.state_pressed}, ldPressed);
		background.addState (new int[] {}, ld);

		view.setBackgroundDrawable (background);	
	}
	
	/**
	 * The vertical flag picks the _vert variant of each resource. Only the checked drawable
	 * receives pressedStroke; the other two pass -1, which derives the outline colour from the
	 * fill.
	 */
	public static void SetToggleButtonStyle (Context context, View view, int fillColourStart, int fillColourEnd, float cornerRadius, int strokeColour, int strokeWidth, float opacity, int pressedStroke, boolean vertical)
	{
		int down = DrawerResources.btn_cust_toggle_checked;

		if (vertical)
			down = DrawerResources.btn_cust_toggle_checked_vert;

		LayerDrawable ld = (LayerDrawable)context.getResources ().getDrawable (down);

		styleButtonDrawable (context, ld, fillColourStart, fillColourEnd, cornerRadius, strokeColour, strokeWidth, opacity, Utils.ToULong (pressedStroke), false);
		
		int right = DrawerResources.btn_cust_toggle_up;

		if (vertical)
			right = DrawerResources.btn_cust_toggle_up_vert;

		LayerDrawable ldRight = (LayerDrawable)context.getResources ().getDrawable (right);

		styleButtonDrawable (context, ldRight, fillColourStart, fillColourEnd, cornerRadius, strokeColour, strokeWidth, opacity, -1, false);

		int downPressed = DrawerResources.btn_cust_toggle_down;

		if (vertical)
			downPressed = DrawerResources.btn_cust_toggle_down_vert;

		LayerDrawable ldPressed = (LayerDrawable)context.getResources ().getDrawable (downPressed);
		
		styleButtonDrawable (context, ldPressed, fillColourStart, fillColourEnd, cornerRadius, strokeColour, strokeWidth, opacity, -1, true);
		
		StateListDrawable background = new StateListDrawable ();
		
		// Checked comes before pressed, so a checked button keeps its checked look while pressed.
		background.addState (new int[] {android.R.attr.state_checked}, ld);
		background.addState (new int[] {android.R.attr.state_pressed}, ldPressed);
		background.addState (new int[] {}, ldRight);

		view.setBackgroundDrawable (background);	
	}
	
	/**
	 * Uses layer 0 for opacity, layer 1 as the gradient fill and layer 2 as an inner outline. A
	 * value of -1 for opacity, cornerRadius or strokeWidth leaves that part unchanged.
	 */
	public static void styleButtonDrawable (Context context, LayerDrawable background, int fillColourStart, int fillColourEnd, float cornerRadius, int strokeColour, int strokeWidth, float opacity, long pressedStroke, boolean darken)
	{
		// Without mutate, changes would reach other drawables loaded from the same resource
		// through their shared state.
		background.mutate ();

		if (darken)
		{
			fillColourStart = Utils.ColorShift (fillColourStart, 0.2f);
			fillColourEnd = Utils.ColorShift (fillColourEnd, 0.2f);				
		}
		
		// Opacity of the first layer
		
		if (opacity > -1.0f)
		{
			// For example, opacity 0.5 gives alpha (int)127.5 = 127. The darkened pressed copy
			// hides this layer completely.
			Drawable gr = background.getDrawable (0);
			if (darken)
				gr.setAlpha (0);
			else
				gr.setAlpha ((int)(opacity * 255.0f));
		}
		
		// Main fill

		GradientDrawable shape = (GradientDrawable)background.getDrawable (1);
		shape.setColors (new int [] {fillColourStart, fillColourEnd});

		// Round corners

		if (cornerRadius > -1.0f)
		{
			int radius = Utils.DpToPix (cornerRadius, context);
			shape.setCornerRadius (radius);
		}

		// Outline
		
		if (strokeWidth > -1)
			shape.setStroke (Utils.DpToPix (strokeWidth, context), strokeColour, 0, 0);
		
		// Additional inner stroke when pressed
		
		if (pressedStroke > -2)
		{
			GradientDrawable outline = (GradientDrawable)background.getDrawable (2);
			// -2 skips the outline. Any other negative value uses the start fill shifted by 0.2,
			// and any value of 0 or more is used as the colour itself. The stroke width is 6
			// pixels.
			outline.setStroke (6, (int)(pressedStroke < 0 ? Utils.ColorShift (fillColourStart, 0.2f) : pressedStroke));
		}
	}

	/**
	 * Builds one colour matrix and applies it to the title text, a new divider background and the
	 * list selector. ColorFilterGen takes the values in the order lightness, contrast, saturation,
	 * hue.
	 */
	public static void AdjustColor (AlertDialog dialog, Context context, int hue, int saturation, int lightness, int contrast)
	{
		ColorMatrix matrix = ColorFilterGen.adjust (lightness, contrast, saturation, hue);
		
		TextView tv = (TextView)dialog.findViewById (context.getResources ().getIdentifier ("android:id/alertTitle", null, null));
		tv.getPaint ().setColorFilter (new ColorMatrixColorFilter (matrix));
		
		View divider = dialog.findViewById (context.getResources ().getIdentifier ("android:id/titleDivider", null, null));

		GradientDrawable shape2 = new GradientDrawable (GradientDrawable.Orientation.TOP_BOTTOM, new int [] {0xFF33b5e5, 0xFF33b5e5});
		shape2.setColorFilter (new ColorMatrixColorFilter (matrix));
		divider.setBackgroundDrawable (shape2);

		AbsListView myListView = dialog.getListView ();
		if (myListView != null)
			myListView.getSelector ().setColorFilter (new ColorMatrixColorFilter (matrix));				
	}
	
	/**
	 * Labels map as left to negative, right to positive and middle to neutral. A null label leaves
	 * that button's text as it is.
	 */
	public static void SetButtonText (AlertDialog dialog, String lbtn, String rbtn, String mbtn)
	{
		if (lbtn != null)
			((Button)dialog.getButton (Dialog.BUTTON_NEGATIVE)).setText (lbtn);
		
		if (rbtn != null)
			((Button)dialog.getButton (Dialog.BUTTON_POSITIVE)).setText (rbtn);
		
		if (mbtn != null)
			((Button)dialog.getButton (Dialog.BUTTON_NEUTRAL)).setText (mbtn);		
	}
	
	/**
	 * The colours arrive as long so that -1 can mean "leave unchanged" while every 32-bit ARGB
	 * value stays positive. The pressed colour is bgHex shifted by 0.2.
	 */
	public static void SetButtonColours (Context context, AlertDialog dialog, long bgHex, long fgHex, boolean removeSeparators)
	{
		long pressedColour = Utils.ColorShift ((int)bgHex, 0.2f); 
		
		Button leftBtn = (Button)dialog.getButton (Dialog.BUTTON_NEGATIVE);
		if (leftBtn != null)
		{
			// Only values above -1 are applied.
			if (bgHex > -1)
				leftBtn.setBackgroundColor ((int)bgHex);
			if (fgHex > -1)
				leftBtn.setTextColor ((int)fgHex);
			leftBtn.setOnTouchListener (new ButtonTouchListener ((int)pressedColour, 0, bgHex));
		}
		
		Button rightBtn = (Button)dialog.getButton (Dialog.BUTTON_POSITIVE);
		if (rightBtn != null)
		{
			if (bgHex > -1)
				rightBtn.setBackgroundColor ((int)bgHex);
			if (fgHex > -1)
				rightBtn.setTextColor ((int)fgHex);
			rightBtn.setOnTouchListener (new ButtonTouchListener ((int)pressedColour, 1, bgHex));
		}
		
		Button midBtn = (Button)dialog.getButton (Dialog.BUTTON_NEUTRAL);
		if (midBtn != null)
		{
			if (bgHex > -1)
				midBtn.setBackgroundColor ((int)bgHex);
			if (fgHex > -1)
				midBtn.setTextColor ((int)fgHex);
			midBtn.setOnTouchListener (new ButtonTouchListener ((int)pressedColour, 2, bgHex));
		}
		
		// Clears dividers on the button row and on the layout that contains it.
		if (removeSeparators)
		{
			LinearLayout layout = (LinearLayout)midBtn.getParent ();
			layout.setShowDividers (LinearLayout.SHOW_DIVIDER_NONE);
			layout = (LinearLayout)layout.getParent ();
			layout.setShowDividers (LinearLayout.SHOW_DIVIDER_NONE);
		}
	}
	
	/**
	 * The file is resolved against the script base directory. An options string containing
	 * "repeat", in any case, tiles the bitmap on both axes; otherwise it is set without tiling.
	 */
	public static void SetBackground (Context context, Dialog dlg, String file, String options) throws Exception
	{
		String lc = options.toLowerCase (Locale.ROOT);
		if (lc.indexOf ("repeat") > -1)
		{
			BitmapDrawable bg = Utils.GetBitmapDrawableFromFile (context, file, IOIOScript.s_baseDir);
			bg.setTileModeXY (Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			dlg.getWindow ().setBackgroundDrawable (bg);
		}
		else
		{
			BitmapDrawable bg = Utils.GetBitmapDrawableFromFile (context, file, IOIOScript.s_baseDir);
			dlg.getWindow ().setBackgroundDrawable (bg);
		}		
	}

	/**
	 * Same as the dialog overload, but sets the background on a single view.
	 */
	public static void SetBackground (Context context, View view, String file, String options) throws Exception
	{
		String lc = options.toLowerCase (Locale.ROOT);
		if (lc.indexOf ("repeat") > -1)
		{
			BitmapDrawable bg = Utils.GetBitmapDrawableFromFile (context, file, IOIOScript.s_baseDir);
			bg.setTileModeXY (Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			view.setBackgroundDrawable (bg);
		}
		else
		{
			BitmapDrawable bg = Utils.GetBitmapDrawableFromFile (context, file, IOIOScript.s_baseDir);
			view.setBackgroundDrawable (bg);
		}		
	}
}
