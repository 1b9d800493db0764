/*
 * Shows a grid of images from paths, optionally with a title under each, and reports taps and long
 * presses to script handlers. Image loading and caching go through a plugin class reached by
 * reflection. The constructor creates the plugin, calls its InitImageLoader with the cell size and
 * cache size, then builds the list, and the inner adapter calls DisplayImage for each cell it
 * draws. items and titles are parallel lists that every edit method keeps index-aligned while
 * titles are shown, and each edit notifies the adapter. Paths go through toImageUri both for
 * display and for cache removal, so both use the same key.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ImageGridIF extends GridView implements IBase, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	public final Context context;
	public final PluginIF plugin;
	
	public String m_id;

	public String clickHandler;
	public String longClickHandler;	
		
	public static String TAG = "Nxt";
	
	public ArrayList items;
	public ArrayList titles;
	public int columns = 0;
	public int textColor = Color.DKGRAY;
	public boolean showTitles = false;
	public final int itemWidth;
	public final int itemHeight;
	
	public final String displayMode;
	public ImageAdapter adapter;

	public ImageGridIF(Context context, String list, float width, float height,
			int columns, int rows, int cacheSizeMB, String displayMode)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		super(context);

		this.context = context;
		this.displayMode = displayMode.toLowerCase();

		// The field keeps the value as passed, before the clamping below; SetSpacing reads the
		// field.
		this.columns = columns;
		if (this.displayMode.contains("labels"))
			showTitles = true;

		IOIOScript.Post_SetLayoutParams(this, this.displayMode);

		// Only the local copies are clamped, for the divisions below: width 300 with 3 columns
		// gives cells 100 wide, and height 400 with 0 rows is treated as one row of 400.
		if (columns < 1)
			columns = 1;
		if (rows < 1)
			rows = 1;

		itemWidth = (int) (width / columns);
		itemHeight = (int) (height / rows);

		setBackgroundColor(Color.WHITE);
		setNumColumns(columns);
		// With the stretch mode set below, the column count alone decides widths and the columns
		// share the grid's width.
		setColumnWidth(-1);

		SetSpacing(2, 2);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
		
		// The plugin must exist before SetList, because the adapter built there looks up
		// DisplayImage on the plugin class.
		plugin = new PluginIF(context, (IOIOScript) context, null,
				"org.androidscript.plugins.imagegrid.ImageGrid",
				ChromeClient.s_isUserAPK, displayMode);

		Method initImageLoader = plugin.m_classToLoad.getMethod(
				"InitImageLoader", new Class[] { Integer.class, Integer.class,
						Integer.class });

		// A positive size is taken as megabytes and turned into bytes, e.g. 20 becomes 20971520;
		// zero or a negative value falls back to 50 MB.
		if (cacheSizeMB > 0)
			cacheSizeMB *= 1024 * 1024;
		else
			cacheSizeMB = 50 * 1024 * 1024;

		initImageLoader.invoke(plugin.m_plugin, itemWidth, itemHeight,
				cacheSizeMB);

		// SetList creates items, titles and the adapter, so the other list methods depend on the
		// constructor having reached this call.
		SetList(list, ",");
	}

	public static String toImageUri(String path) {
		path = Utils.MapPaths(path, IOIOScript.s_baseDir);

		if (path.startsWith("/sdcard/"))
			path = "file://" + path;
		else if (path.startsWith("/storage/"))
			path = "file://" + path;
		else if (path.startsWith("/Sys/"))
			path = path.replace("/Sys/", "assets://");
		else if (path.startsWith("/Assets/"))
			path = path.replace("/Assets/", "assets://");
		else if (path.startsWith("/assets/"))
			path = path.replace("/assets/", "assets://");
		else if (path.startsWith("/android_asset/"))
			path = path.replace("/android_asset/", "assets://");

		return path;
	}

	public void AddItem(String path, String title) {
		items.add(path.trim());
		if (showTitles)
			titles.add(title);
		adapter.notifyDataSetChanged();
	}

	public void ClearCache() {
		try {
			Method m = plugin.m_classToLoad.getMethod("ClearCache");
			m.invoke(plugin.m_plugin);
		} catch (Exception e) {
			Log.e(TAG, "Failed to clear cache", e);
		}
	}

	/**
	 * Returns the index of the first entry exactly equal to item, case-sensitive, or -1; stored
	 * entries are trimmed, so an untrimmed argument does not match.
	 */
	public int FindItem(String item) {
		int N = items.size();
		for (int i = 0; i < N; i++) {
			if (((String) items.get(i)).compareTo(item) == 0)
				return i;
		}
		return -1;
	}

	public int GetLength() {
		return items.size();
	}

	public void InsertItem(int i, String path, String title) {
		items.add(i, path.trim());
		if (showTitles)
			titles.add(i, title);
		adapter.notifyDataSetChanged();
	}

	public void RemoveAll() {
		items.clear();
		if (showTitles)
			titles.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the first matching entry is removed, and its cache entry is dropped under the same URI
	 * that getView used to display it.
	 */
	public void RemoveItem(String path)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		int i = FindItem(path);
		if (i >= 0) {
			items.remove(i);
			if (showTitles)
				titles.remove(i);
			adapter.notifyDataSetChanged();

			path = toImageUri(path);

			Method m = plugin.m_classToLoad.getMethod("RemoveFromCache",
					new Class[] { String.class });
			m.invoke(plugin.m_plugin, new Object[] { path });
		}
	}

	/**
	 * Unlike RemoveItem this leaves the plugin cache untouched; an index outside the list throws
	 * from ArrayList.remove.
	 */
	public void RemoveItemByIndex(int index) {
		items.remove(index);
		if (showTitles)
			titles.remove(index);
		adapter.notifyDataSetChanged();
	}

	public void SetId(String id) {
		m_id = id;
	}

	/**
	 * String.split treats delim as a regular expression. Blank entries are skipped, so "a.png,
	 * ,b.png" yields two items. With titles shown, each item gets a null title that getView
	 * replaces with the file name. A fresh adapter is set on each call.
	 */
	public void SetList(String list, String delim) {
		String[] arr = list.split(delim);
		items = new ArrayList();
		titles = new ArrayList();

		for (int i = 0; i < arr.length; i++) {
			if (arr[i].trim().length() > 0) {
				items.add(arr[i].trim());
				if (showTitles)
					titles.add(null);
			}
		}

		adapter = new ImageAdapter(context);
		this.setAdapter(adapter);
	}

	public void SetOnClick(String sEvent) {
		clickHandler = sEvent;
	}

	public void SetOnLongClick(String sEvent) {
		longClickHandler = sEvent;
	}

	/**
	 * The horizontal gap is multiplied by the columns field, e.g. 2 dp with 3 columns becomes 6
	 * dp, and then both gaps are converted from dp to pixels.
	 */
	public void SetSpacing(float hSpacing, float vSpacing) {
		hSpacing *= (float) columns;
		this.setHorizontalSpacing(Utils.DpToPix(hSpacing, context));
		this.setVerticalSpacing(Utils.DpToPix(vSpacing, context));
	}

	/**
	 * Read only when getView creates a new cell, so recycled cells keep the color they were built
	 * with.
	 */
	public void SetTextColor(int color) {
		textColor = color;
	}

	public class ImageAdapter extends BaseAdapter {
		public Method displayMethod;
		public final Context ctx;

		/**
		 * If DisplayImage cannot be found the error is dropped and displayMethod stays null; each
		 * getView call then fails inside its try block and returns the cell with no image loaded.
		 */
		public ImageAdapter(Context context) {
			ctx = context;
			try {
				displayMethod = plugin.m_classToLoad.getMethod("DisplayImage",
						String.class, ImageView.class);
			} catch (Exception e) {
			}
		}

		public int getCount() {
			return ImageGridIF.this.items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View convertView,
				ViewGroup root) {
			
			LinearLayout lv;
			ImageView iv;
			TextView tv = null;

			// A new cell is a vertical layout holding the ImageView at index 0 and, with titles, a
			// TextView at index 1; the recycling branch relies on that order.
			if (convertView == null) {
				lv = new LinearLayout(ctx);
				lv.setOrientation(LinearLayout.VERTICAL);
				lv.setGravity(Gravity.CENTER_HORIZONTAL);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				lp.width = itemWidth;
				lp.height = itemHeight;
				lv.setLayoutParams(lp);

				iv = new ImageView(ctx);
				iv.setAdjustViewBounds(true);
				iv.setPadding(0, 0, 0, 0);

				// Modes are checked in this order, so a string containing both "fit" and "fill"
				// uses FIT_CENTER; with none of the words, images are center-cropped.
				if (displayMode.contains("fit"))
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				else if (displayMode.contains("fill"))
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
				else if (displayMode.contains("shrink"))
					iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				else
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				

				lv.addView(iv);

				if (showTitles) {
					tv = new TextView(ctx);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setHorizontallyScrolling(true);
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setTextColor(textColor);

					lv.addView(tv);

					// Leaves room for one title line: with itemHeight 200 and a text size of 30
					// px, the image is capped at 200 - 42 = 158 px.
					float ts = tv.getTextSize();
					int h = itemHeight - (int) (ts * 1.4f);
					iv.setMaxHeight(h);
				}
			} else {
				lv = (LinearLayout) convertView;
				iv = (ImageView) lv.getChildAt(0);
				if (showTitles)
					tv = (TextView) lv.getChildAt(1);
			}

			try {
				String path = (String) items.get(position);
				path = toImageUri(path.trim());

				displayMethod.invoke(plugin.m_plugin, path, iv);

				if (showTitles) {
					String title = (String) titles.get(position);
					if (title == null) {
						title = path.substring(path.lastIndexOf("/") + 1);
					}
					tv.setText(title);
				}

				return lv;

			} catch (Exception e) {
				if (App.log)
					Log.d(TAG, "Failed to load file/title");
			}

			return lv;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// Clicks on a hidden grid are ignored.
		if(this.getVisibility() == View.INVISIBLE || this.getVisibility() == View.GONE)
			return;
		
		// The path is wrapped in backslash-escaped quotes, e.g. a.png becomes \"a.png\". With
		// titles, the title is appended the same way after a comma, and a null title appears as
		// the text null. The result goes to FireEvent with the grid's id and the handler name.
		String clickPos = "\\" +"\""+((String) items.get(position)).trim()+"\\"+"\"";

		if (clickHandler != null) {
			if (showTitles)
				clickPos = "\\" + "\"" + ((String) items.get(position)).trim() + "\\"
						+ "\"" + "," + "\\" + "\"" + titles.get(position) + "\\"
						+ "\"";

			((IOIOScript) context).FireEvent(m_id, clickHandler, clickPos);
		}		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		if(this.getVisibility() == View.INVISIBLE || this.getVisibility() == View.GONE)
			return true;
		
		String clickPos = "\\" +"\""+((String) items.get(position)).trim()+"\\"+"\"";		

		if (longClickHandler != null) {
			if (showTitles)
				clickPos = "\\" + "\"" + ((String) items.get(position)).trim() + "\\"
						+ "\"" + "," + "\\" + "\"" + titles.get(position) + "\\"
						+ "\"";
			((IOIOScript) context).FireEvent(m_id, longClickHandler, clickPos);
		}		
		
		// Returning true marks the long press as consumed, so the item click listener is not also
		// called for it; this also happens when the grid is hidden or no handler is set.
		return true;	
	}
}
