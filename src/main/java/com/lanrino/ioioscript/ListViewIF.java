package com.lanrino.ioioscript;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import unnamed.StyleRes;

/**
 * A list shown in its own dialog: touching an item fires the OnTouch callback (as a ListIF click)
 * and closes the dialog.
 */
public class ListViewIF implements IBase, AdapterView.OnItemClickListener
{
	public final Context context;
	public final Dialog dialog;
	public final ListIF list;
	public final String options;
	public String m_id, m_name;

	public ListViewIF(Context context, String items, String title, String options)
	{
		this.context = context;
		this.options = options.toLowerCase(Locale.ROOT);
		list = new ListIF(context, items, this.options, ",");
		list.setOnItemClickListener(this);
		dialog = new Dialog(context, StyleRes.Dialog);
		if (title != null && !title.isEmpty()) dialog.setTitle(title);
		dialog.setContentView(list);
	}

	@Override
	public void SetId(String id)
	{
		m_id = id;
		list.SetId(id);		// the list's events carry this object's id
	}
	public void SetName(String name) { m_name = name; }
	public void SetOnTouch(String callback) { list.SetOnClick(callback); }
	public void Show() { dialog.show(); }
	public void Hide() { dialog.hide(); }
	public void Dismiss() { dialog.dismiss(); }

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		list.onItemClick(l, v, position, id);
		dialog.dismiss();
	}
}
