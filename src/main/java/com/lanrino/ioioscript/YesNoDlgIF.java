/*
 * Shows a two-button yes/no dialog for script code and reports the choice back as a script event.
 * The constructor builds a non-cancelable themed alert dialog and routes both buttons to this
 * object. Show applies the option flags, marks the app as touch-blocked while the dialog is modal,
 * then styles the dialog from the theme. Panels and buttons are styled after the dialog is shown.
 * onClick clears the touch block, fires the click callback with "Yes" or "No" and dismisses.
 * Cancel, Dismiss and Hide clear the same static touch block.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.StyleRes;
import unnamed.ThemedAlertDialog;

public class YesNoDlgIF implements IBase, DialogInterface.OnClickListener
{
	public final ThemedAlertDialog dialog;
	public String clickEvent;
	public final Context context;
	public String m_id;
	public String m_name;
	public final String options;
	public final ThemeIF theme;
	/**
	 * Kept in fields because Show applies the labels again after the dialog is displayed.
	 */
	public String negativeText = "No";
	public String positiveText = "Yes";

	public YesNoDlgIF(Context context, String message, String options, ThemeIF theme)
	{
		this.context = context;
		this.options = options.toLowerCase(Locale.ROOT);
		this.theme = theme;
		dialog = new ThemedAlertDialog(context, StyleRes.AlertDialog);
		dialog.setMessage(message);
		// Back and outside touches do not close it, so the user must pick a button.
		dialog.setCancelable(false);
		// -2 and -1 are the framework's BUTTON_NEGATIVE and BUTTON_POSITIVE; onClick tells the
		// buttons apart by these values.
		dialog.setButton(-2, negativeText, this);
		dialog.setButton(-1, positiveText, this);
	}

	public void AdjustColor(int hue, int sat, int bright, int cont)
	{
		DlgUtils.AdjustColor(dialog, context, hue, sat, bright, cont);
	}

	public void Cancel()
	{
		// Clears the static touch block that Show set for modal display.
		IOIOScript.s_blockTouch = false;
		dialog.cancel();
	}

	public void Dismiss()
	{
		IOIOScript.s_blockTouch = false;
		dialog.dismiss();
	}

	public void Hide()
	{
		IOIOScript.s_blockTouch = false;
		dialog.hide();
	}

	public void SetBackColor(int argb, float radius)
	{
		// Any radius below zero, or NaN, which fails the > test, falls back to the global theme's
		// corner radius; the radius is in dp and converted to pixels.
		if (!(radius > -1))
			radius = ChromeClient.s_theme.m_dialogCornerRadius;
		float corners = Utils.DpToPix(radius, context);
		dialog.getWindow().setBackgroundDrawable(CornerUtils.cornerDrawable(argb, corners));

		// The same color is painted on the three standard alert panels, found by framework id name
		// at run time; Show calls this only after dialog.show().
		int id = context.getResources().getIdentifier("topPanel", "id", "android");
		LinearLayout layout = (LinearLayout) dialog.findViewById(id);
		layout.setBackgroundDrawable(new ColorDrawable(argb));
		id = context.getResources().getIdentifier("contentPanel", "id", "android");
		layout = (LinearLayout) dialog.findViewById(id);
		layout.setBackgroundDrawable(new ColorDrawable(argb));
		id = context.getResources().getIdentifier("buttonPanel", "id", "android");
		layout = (LinearLayout) dialog.findViewById(id);
		layout.setBackgroundDrawable(new ColorDrawable(argb));
	}

	public void SetBackground(String filename, String options) throws Exception
	{
		// Same panel lookup as SetBackColor; the image is applied to each of the three panels
		// separately.
		int id = context.getResources().getIdentifier("topPanel", "id", "android");
		LinearLayout layout = (LinearLayout) dialog.findViewById(id);
		DlgUtils.SetBackground(context, layout, filename, options);
		id = context.getResources().getIdentifier("contentPanel", "id", "android");
		layout = (LinearLayout) dialog.findViewById(id);
		DlgUtils.SetBackground(context, layout, filename, options);
		id = context.getResources().getIdentifier("buttonPanel", "id", "android");
		layout = (LinearLayout) dialog.findViewById(id);
		DlgUtils.SetBackground(context, layout, filename, options);
	}

	public void SetButtonText(String yes, String no)
	{
		// DlgUtils takes the negative label first, the reverse of this method's arguments.
		this.negativeText = no;
		this.positiveText = yes;
		DlgUtils.SetButtonText(dialog, no, yes, null);
	}

	@Override
	public void SetId(String id)
	{
		m_id = id;
	}

	public void SetName(String name)
	{
		m_name = name;
	}

	public void SetOnClick(String onClick)
	{
		clickEvent = onClick;
	}

	public void SetSize(float width, float height, String units)
	{
		units = units.toLowerCase(Locale.ROOT);
		int x = -2;// -2 = wrap content
		int y = -2;
		// A units string containing "px" takes the sizes as pixels.
		if (units.contains("px"))
		{
			if (width > -1)
				x = (int) width;
			if (height > -1)
				y = (int) height;
		}
		else
		{
			// Other units are fractions of the display, e.g. width 0.8 on a 1080 px wide display
			// gives 864 px; a negative size keeps wrap content.
			if (width > -1)
				x = (int) (width * ((IOIOScript) context).m_displayWidth);
			if (height > -1)
				y = (int) (height * ((IOIOScript) context).m_displayHeight);
		}
		dialog.getWindow().setLayout(x, y);
	}

	public void Show() throws Exception
	{
		// With "nofocus" the dialog window takes no input focus.
		if (options.contains("nofocus"))
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		boolean dimWindow = theme.m_dimBehind;
		// Unless "notouchmodal" is given, the window becomes touch-modal and the static flag
		// blocks app touches until a close call or a click clears it.
		if (!options.contains("notouchmodal"))
		{
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			IOIOScript.s_blockTouch = true;
		}
		// Dimming is removed if either the option asks for it or the theme turns it off.
		if (options.contains("nodim") || !dimWindow)
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.show();
		// Background priority: theme image first, then a theme dialog color above -1, else dark
		// grey with square corners under "old".
		if (theme.m_background != null)
			SetBackground(theme.m_background, theme.m_backgroundOps);
		else if (theme.m_dialogColor >-1)
			SetBackColor((int)theme.m_dialogColor, theme.m_dialogCornerRadius);
		else
			SetBackColor(0xFF303030, options.contains("old") ? 0 : theme.m_dialogCornerRadius);

		if (theme.m_textColor > -1)
			((TextView)dialog.findViewById(android.R.id.message)).setTextColor((int)theme.m_textColor);

		if (theme.m_dialogBtnColor>-1 || theme.m_dialogBtnTxtColor>-1)
		DlgUtils.SetButtonColours(dialog,theme.m_dialogBtnColor, theme.m_dialogBtnTxtColor);

		// The global hue, saturation, brightness and contrast adjustment is applied after the base
		// colors.
		if (ChromeClient.s_theme.m_adjustColor != null)
			AdjustColor(ChromeClient.s_theme.m_adjustColor.m_hue, ChromeClient.s_theme.m_adjustColor.m_sat, ChromeClient.s_theme.m_adjustColor.m_bright, ChromeClient.s_theme.m_adjustColor.m_cont);

		// Labels are applied again now that the dialog is shown, so SetButtonText called before
		// Show still takes effect.
		DlgUtils.SetButtonText(dialog, negativeText, positiveText, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Either button closes the dialog, so app touches are no longer blocked (set in Show)
		IOIOScript.s_blockTouch = false;
		if (clickEvent != null)
		{
			// The positive button maps to "Yes"; the value is wrapped in backslash-escaped quotes
			// before FireEvent.
			String yesNo = which == -1 ? "Yes" : "No";
			IOIOScript js = (IOIOScript) context;

			js.FireEvent(m_id, clickEvent, "\\\"" + yesNo + "\\\"");
			this.dialog.dismiss();
		}
	}
}
