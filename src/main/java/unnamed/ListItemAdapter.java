package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ImageGetter;
import com.lanrino.ioioscript.ListIF;
import com.lanrino.ioioscript.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows ListIF's ListItem rows, styled from the list's settings (colours, sizes, margins, fonts).
 */
public final class ListItemAdapter extends BaseAdapter
{
	public static final String TAG = "Nxt";
	public int selectedIndex = -1;
	public ArrayList items;
	public ListIF listView;
	public IOIOScript script;
	public final int layoutId;
	public final HashMap<String, Drawable> icons = new HashMap<>();	// icons load once

	public ListItemAdapter(IOIOScript ctx, int layoutId, ArrayList items)
	{
		this.script = ctx;
		this.layoutId = layoutId;
		this.items = items;
	}

	@Override
	public int getCount() { return items.size(); }

	// Out of range gives null: ListIF's callers test for it
	@Override
	public Object getItem(int i) { return (i < 0 || i >= items.size()) ? null : items.get(i); }

	@Override
	public long getItemId(int i) { return i; }

	@Override
	public View getView(int pos, View row, ViewGroup parent)
	{
		if (row == null) row = LayoutInflater.from(script).inflate(layoutId, parent, false);
		ListIF l = listView;
		ListItem item = (ListItem)items.get(pos);
		ImageView icon = (ImageView)row.findViewById(ViewIds.icon);
		TextView title = (TextView)row.findViewById(ViewIds.title);
		TextView body = (TextView)row.findViewById(ViewIds.body);
		View texts = (View)title.getParent();
		boolean sel = (pos == selectedIndex);

		SetStyle(row, item.style, l);
		if (l.m_padding > 0) row.setPadding(l.m_padding, l.m_padding, l.m_padding, l.m_padding);
		if (l.m_horizontal && texts instanceof LinearLayout) ((LinearLayout)texts).setOrientation(LinearLayout.HORIZONTAL);
		SetMargins(texts, l.m_textOuterMargins, l.m_textOuterMarginsMode);

		if (l.m_imageGetter1 == null) l.m_imageGetter1 = new ImageGetter(script, title.getPaint(), IOIOScript.s_baseDir);
		if (l.m_imageGetter2 == null) l.m_imageGetter2 = new ImageGetter(script, body.getPaint(), IOIOScript.s_baseDir);
		SetText(title, item.title, l.m_imageGetter1, sel ? l.m_textColHi1 : (item.color1 > -1 ? (int)item.color1 : l.m_textCol1),
				l.m_textSize1, l.m_textMode1, l.m_ellipsize1, l.m_shadowRadius1, l.m_shadowDx1, l.m_shadowDy1, l.m_shadowColor1);
		SetMargins(title, l.m_textMargins1, l.m_textMargins1Mode);
		SetWidth(title, l.m_titleColWidth, l.m_colWidthMode);

		if (item.body == null || item.body.isEmpty()) body.setVisibility(View.GONE);
		else {
			body.setVisibility(View.VISIBLE);
			SetText(body, item.body, l.m_imageGetter2, sel ? l.m_textColHi2 : (item.color2 > -1 ? (int)item.color2 : l.m_textCol2),
					l.m_textSize2, l.m_textMode2, l.m_ellipsize2, l.m_shadowRadius2, l.m_shadowDx2, l.m_shadowDy2, l.m_shadowColor2);
			SetMargins(body, l.m_textMargins2, l.m_textMargins2Mode);
			SetWidth(body, l.m_bodyColWidth, l.m_colWidthMode);
		}

		Drawable d = GetIcon(item.image);
		if (d == null) icon.setVisibility(View.GONE);
		else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(d);
			if (l.m_iconSize > 0) {
				int px = (int)Utils.ToPixels(script, l.m_iconSize, l.m_iconMode);
				icon.getLayoutParams().width = px;
				icon.getLayoutParams().height = px;
			}
			SetMargins(icon, l.m_iconMargins, l.m_iconMarginsMode);
			SetWidth(icon, l.m_iconColWidth, l.m_colWidthMode);
		}
		return row;
	}

	private void SetText(TextView tv, String text, ImageGetter ig, int color, float size, String units,
			android.text.TextUtils.TruncateAt ellipsize, float radius, float dx, float dy, int shadowColor)
	{
		ListIF l = listView;
		if (l.m_html) tv.setText(Html.fromHtml(text, ig, l.m_tagHandler));
		else tv.setText(l.m_font != null ? Utils.CheckFont(script, text) : text);
		tv.setTextColor(color);
		if (size > 0) script.Post_SetTextSize(tv, size, units);
		tv.setTypeface(l.m_font, l.m_normal ? Typeface.NORMAL : Typeface.BOLD);
		tv.setEllipsize(ellipsize);
		if (ellipsize != null) tv.setSingleLine(true);
		if (ellipsize == android.text.TextUtils.TruncateAt.MARQUEE) tv.setSelected(true);
		if (radius > 0) tv.setShadowLayer(radius, dx, dy, shadowColor);
		else if (l.m_chisel == 1) tv.setShadowLayer(1, 0, -2, 0x66000000);	// dark buttons: dark edge above
		else if (l.m_chisel > 1) tv.setShadowLayer(1, 0, 1, 0x88ffffff);		// light buttons: light edge below
		if (l.m_center) tv.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void SetStyle(View row, String style, ListIF l)
	{
		if (style.equals("white")) row.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffdddddd}));
		else if (style.equals("black")) row.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff444444, 0xff000000}));
		else if (style.equals("darkbutton")) row.setBackgroundResource(DrawerResources.bar_btn_dark_up);
		else if (style.equals("greenbutton")) row.setBackgroundResource(DrawerResources.bar_btn_green_up);
		else if (style.equals("orangebutton")) row.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffa040, 0xffd06000}));
		else if (!style.equals("alumbutton") && layoutId != Layouts.button_list) row.setBackgroundColor(0);	// the list's own background shows
		if (l.m_center && row instanceof LinearLayout) ((LinearLayout)row).setGravity(Gravity.CENTER);
	}

	private void SetMargins(View v, float[] m, String units)
	{
		if (m == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
		((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins((int)Utils.ToPixels(script, m[0], units),
				(int)Utils.ToPixels(script, m[1], units), (int)Utils.ToPixels(script, m[2], units), (int)Utils.ToPixels(script, m[3], units));
	}

	// Widths without a unit are fractions of the display width
	private void SetWidth(View v, float w, String units)
	{
		if (w < 0) return;
		v.getLayoutParams().width = (units == null || units.isEmpty()) ? (int)(w * IOIOScript.m_displayWidth) : (int)Utils.ToPixels(script, w, units);
	}

	private Drawable GetIcon(String image)
	{
		if (image == null || image.isEmpty() || image.equals("null")) return null;
		if (icons.containsKey(image)) return icons.get(image);
		Drawable d = null;
		try { d = Utils.GetBitmapDrawableFromFile(script, image, IOIOScript.s_baseDir); }
		catch (Exception e) { if (App.log) Log.d(TAG, "List icon not found: " + image); }
		icons.put(image, d);
		return d;
	}
}
