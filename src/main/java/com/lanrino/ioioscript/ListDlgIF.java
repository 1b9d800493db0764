package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import java.util.Locale;

import unnamed.StyleRes;

/**
 * A dialog listing items (comma separated); a touched item goes to the script's OnTouch
 * callback. With "multi" the items get check boxes and each change is reported with its state.
 */
public class ListDlgIF implements IBase, DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener
{
	public final Context context;
	public final IOIOScript script;
	public final AlertDialog dialog;
	public final String[] items;
	public final String options;
	public final ThemeIF theme;
	public String m_id, m_name, m_sOnTouch;

	public ListDlgIF(Context context, String title, String list, ThemeIF theme, String options)
	{
		this.context = context;
		this.script = (IOIOScript)context;
		this.options = options.toLowerCase(Locale.ROOT);
		items = list.split(",");
		for (int i = 0; i < items.length; i++) items[i] = items[i].replace("^c^", ",");
		AlertDialog.Builder b = new AlertDialog.Builder(context, StyleRes.AlertDialog);
		if (title != null && !title.isEmpty()) b.setTitle(title);
		if (this.options.contains("multi")) {
			b.setMultiChoiceItems(items, new boolean[items.length], this);
			b.setPositiveButton(ChromeClient.s_transOkBtn != null ? ChromeClient.s_transOkBtn : "OK", null);
		}
		else b.setItems(items, this);
		dialog = b.create();
		this.theme = theme != null ? theme : ChromeClient.s_theme;
	}

	@Override
	public void SetId(String id) { m_id = id; }
	public void SetName(String name) { m_name = name; }
	public void SetOnTouch(String callback) { m_sOnTouch = callback; }
	public void SetTitle(String title) { dialog.setTitle(title); }
	public void Show()
	{
		dialog.show();
		// The dialog's views exist only once shown
		if (theme.m_adjustColor != null)
			DlgUtils.AdjustColor(dialog, context, theme.m_adjustColor.m_hue, theme.m_adjustColor.m_sat,
					theme.m_adjustColor.m_bright, theme.m_adjustColor.m_cont);
	}
	public void Hide() { dialog.hide(); }
	public void Dismiss() { dialog.dismiss(); }

	@Override
	public void onClick(DialogInterface d, int which)
	{
		Fire(which, "");
	}

	@Override
	public void onClick(DialogInterface d, int which, boolean isChecked)
	{
		Fire(which, "," + isChecked);
	}

	// The item goes as base64 so quotes in it can't break the call
	public void Fire(int which, String extra)
	{
		if (m_sOnTouch == null || which < 0) return;
		String b64 = Base64.encodeToString(items[which].getBytes(), Base64.NO_WRAP);
		script.FireControlEvent(m_id, m_sOnTouch, "atob2(\"" + b64 + "\")" + extra, 0);
	}
}
