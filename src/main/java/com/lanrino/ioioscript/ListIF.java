/*
 * Provides a script-driven list control: a delimited string is parsed into ListItem rows, which
 * are held in one ArrayList shared with a ListItemAdapter, and taps are turned into JavaScript
 * argument strings for script callbacks. The constructor lowercases the options, applies theme
 * colours, reads option keywords and then calls SetList, so the adapter and items exist once
 * construction finishes. Styling setters store a field and call notifyDataSetChanged so the
 * adapter redraws with the new value. When the options contain "expand", they also post an Expand
 * task. Lookups by title go through FindItem, and the getters return JavaScript literal text.
 */
package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Layouts;
import unnamed.ListItem;
import unnamed.ListItemAdapter;
import unnamed.ListTask;

@SuppressLint("Override") public class ListIF extends ListView implements IBase, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	public String m_id;
	public ListItemAdapter adapter; 
	public String onClickCallback, onLongClickCallback;
    public boolean menuEnabled=false;
    /**
     * ARGB colours with full alpha; the 1 fields belong to the title line and the 2 fields to the
     * body line, matching the SetTextColor1/2 and SetHiTextColor1/2 setters.
     */
    public int m_textCol1 = 0xffeeeeee, m_textColHi1 = 0xff0099cc, m_textCol2=0xffcccccc, m_textColHi2=0xffcccccc;
    /**
     * Stays -1 until SetColumnWidths stores real values and a unit mode.
     */
    public float m_iconColWidth = -1, m_titleColWidth = -1, m_bodyColWidth = -1;
    public String m_colWidthMode = "";
    /**
     * Each array holds left, top, right, bottom and stays null until its setter runs; the matching
     * Mode string keeps the units passed with it.
     */
    public float[] m_textOuterMargins, m_textMargins1, m_textMargins2, m_iconMargins;
    public String m_textOuterMarginsMode, m_textMargins1Mode, m_textMargins2Mode, m_iconMarginsMode;
    public boolean m_center = false, m_normal=true, m_horizontal=false;
    /**
     * Set to true by SetList; when false, FireItemEvent reads the tapped view as a TextView, and
     * GetList and FindItem treat adapter entries as plain Strings.
     */
    public boolean useItems;
    public IOIOScript m_parent;
    public Context m_ctx;
    /**
     * m_chisel is set to 1 for the darkbutton style and to 4 for the other button styles in
     * SetList.
     */
    public int m_layoutId = 0, m_padding = 0, m_chisel = 0;
    public float m_textSize1 = 0, m_textSize2 = 0, m_iconSize = 0;
    public String m_textMode1 = "", m_textMode2= "", m_iconMode = "";
    /**
     * The same list object is handed to the adapter, so adding or removing entries here and then
     * calling notifyDataSetChanged updates the rows.
     */
    public ArrayList items;
    /**
     * null leaves truncation unset; SetEllipsize also stores null for an unrecognised mode.
     */
    public TruncateAt m_ellipsize1 = null, m_ellipsize2 = null;
    public boolean m_isMenu = false, m_autoSelect = false;
    public float m_shadowRadius1 = 0, m_shadowDx1 = 0, m_shadowDy1 = 2;
    public int m_shadowColor1 = 0x55000000;
    public float m_shadowRadius2 = 0, m_shadowDx2 = 0, m_shadowDy2 = 2;
    public int m_shadowColor2 = 0x55000000;
    public Typeface m_fontIcon = null, m_font = null;
    public String m_options;
    public int m_dividerColour = 0xff666666;
    public int m_dividerHeight = 1;
    public boolean m_html = false;
    public HtmlTagHandler m_tagHandler = new HtmlTagHandler();
    public ImageGetter m_imageGetter1, m_imageGetter2;
    
	/**
	 * ctx must be an IOIOScript because of the cast, and options must be non-null because it is
	 * lowercased at once.
	 */
	public ListIF(Context ctx, String list, String options, String delim) {
		super(ctx);
		m_ctx = ctx;
		m_parent = (IOIOScript) m_ctx;
		m_options = options.toLowerCase(Locale.ROOT); 
		IOIOScript.Post_SetLayoutParams(this, m_options);
		ThemeIF theme = ChromeClient.s_theme;
		// A theme value of -1 or below counts as unset. m_textColor sets both lines first, so a
		// later m_textColor2 can override only the body colour.
		if (theme.m_textColor > -1) m_textCol1 = m_textCol2 = (int)theme.m_textColor;
		if (theme.m_textColor2 > -1) m_textCol2 = (int)theme.m_textColor2;
		if (theme.m_listDividerColor > -1) m_dividerColour = (int)theme.m_listDividerColor;
		if (theme.m_adjustColor != null) 
			AdjustColor(theme.m_adjustColor.m_hue, theme.m_adjustColor.m_sat,
					theme.m_adjustColor.m_bright, theme.m_adjustColor.m_cont);
			
	    // Options match by substring, so "horiz" also matches "horizontal". A later keyword can
	    // override an earlier one: "fontawesome" replaces the monospace font, and "menu" resets
	    // the bold flag.
	    if (m_options.indexOf("center") > -1) m_center = true;
	    
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        if (m_options.contains("showscroll")) this.setScrollbarFadingEnabled(false);

		if (m_options.indexOf("monospace") > -1) m_font = Typeface.MONOSPACE;
		if (m_options.indexOf("nosound") > -1) this.setSoundEffectsEnabled(false);
		if (m_options.indexOf("bold") > -1) m_normal = false;
		if (m_options.indexOf("horiz") > -1) m_horizontal = true;
		if (m_options.indexOf("fontawesome") > -1)
			m_font = Utils.GetFont(m_ctx, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.s_baseDir);
		if (m_options.indexOf("html") > -1) m_html = true;
		if (m_options.contains("autoselect")) m_autoSelect = true;
		
		// The menu preset runs before SetList, so the adapter is still null and these setters only
		// store values; each still posts Expand if "expand" is present.
		if (m_options.contains("menu")) {
			m_isMenu = true;
			m_normal = true;
			m_horizontal = true;
			SetTextSize1(15,"dip");
			SetTextSize2(14,"dip");
			SetDivider(0,0);
			SetIconMargins(12, 0, 0, 0, "dip");
			SetTextMargins(20, 7, 0, 7, "dip", "outer");
			SetTextColor1(0xff212121);
			SetTextColor2(0xff757575);
			SetIconSize(22, "dip");
			m_parent.Post_SetPadding(this, 0, 8, 0, 8, "dip");
		}

		// A null delimiter defaults to a comma.
		if (delim == null) delim = ",";
		SetList(list, delim);
		
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);		
	}
	
	@Override
	public void SetId(String id) {
		m_id = id;
	}
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Taps are ignored while the list is invisible or gone.
		if (getVisibility() != View.INVISIBLE && getVisibility() != View.GONE)	
			FireItemEvent(v, position, onClickCallback); 
	}
	public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
		if (getVisibility() != View.INVISIBLE && getVisibility() != View.GONE)
			FireItemEvent(v, position, onLongClickCallback);
		// Returning true consumes the long press, so Android does not also deliver a normal click
		// for it.
		return true;
	}
	public void SetOnClick(String callback) {
		onClickCallback = callback;
	}
	public void SetOnLongClick(String callback) {
		onLongClickCallback = callback;
	}
    // Calls the script callback with the item's texts encoded as base64
	public final void FireItemEvent(View v, int position, String onItemEvent) {
		if (onItemEvent != null) {
			String listItem = "";
			String listItem2 = "";
			String imageUrl = "";
			// Without ListItem rows, only the tapped view's text is sent.
			if (useItems == false) listItem = ((TextView)v).getText().toString();
			else { 
				ListItem itemObj = (ListItem)adapter.getItem(position);
				listItem = itemObj.title;
				listItem2 = (itemObj.body != null) ? itemObj.body : "";
				// Only with the fontawesome option is the title escaped before it is base64
				// encoded; the image path is escaped and inlined as a quoted string.
				if (m_options.contains("fontawesome")) listItem = Escape.escapeJavaScript(listItem);
				imageUrl = (itemObj.image != null) ? Escape.escapeJavaScript(itemObj.image) : "";
			}
			// Base64 with NO_WRAP keeps quotes, colons and newlines from breaking the JavaScript
			// argument text; getBytes uses the platform default charset.
			String listItemB64 = Base64.encodeToString(listItem.getBytes(), android.util.Base64.NO_WRAP);
			String listItem2B64 = Base64.encodeToString(listItem2.getBytes(), android.util.Base64.NO_WRAP);

			// With autoselect, the tapped row is highlighted before the callback fires.
			if (m_autoSelect) this.SelectItemByIndex(position, true);
			// For ListItem rows, the argument text looks like
			// atob2("..."),atob2("..."),"img.png",3, with the row index last.
			if (useItems == false) m_parent.FireControlEvent(m_id, onItemEvent, "atob2(\""+listItemB64+"\")", 0);
			else m_parent.FireControlEvent(m_id, onItemEvent, "atob2(\""+listItemB64+"\"),atob2(\""+listItem2B64+"\"),\""+imageUrl+"\","+position, 0);
		}
	    // The menu path runs even when no callback is set, and it expects ListItem rows.
	    if (menuEnabled) {
			ListItem itemObj = (ListItem)adapter.getItem(position);
			m_parent.OnMenu(itemObj.title);
	    }
	}
	public void SetMenu(Activity activity, String options) {
		// Only registers this view for a context menu with the given activity.
		activity.registerForContextMenu(this);
	}
	public void SetOnClickEx(boolean enable) {
		menuEnabled = enable;
	}
	public void SetName(String name) {
	}
	// Sets the list from comma separated title:body:image entries
	public void SetList(String s) {
		SetList(s,",");
	}
	@SuppressWarnings("unchecked")
	public void SetList(String s, String delim) {
		// String.split treats delim as a regular expression. The limit of -1 keeps trailing empty
		// entries, which the loop below skips. A "^p^" in an entry becomes "|" after the split.
		String[] list = s.split(delim, -1);
        for (int i = 0; i < list.length; i++) {
        	list[i] = list[i].replace("^p^","|");
        }
    	// The first matching option wins, checked in this order: whitegrad, blackgrad, darkbutton,
    	// alumbutton, greenbutton, orangebutton. Button styles hide the divider behind a
    	// transparent 16px gap and size titles 4 above the button font size.
    	String defStyle = "";
    	if (this.m_options.indexOf("whitegrad") > -1) {
    		defStyle = "white";
			setDividerHeight(0);
    	} else if (this.m_options.indexOf("blackgrad") > -1) {
    		defStyle = "black";
			setDividerHeight(0);
    	} else if (this.m_options.indexOf("darkbutton") > -1) {
    		defStyle = "darkbutton";
			setDivider(new ColorDrawable(0x00000000));
			setDividerHeight(16);
			m_textSize1 = IOIOScript.m_buttonFontSize + 4;
			m_chisel = 1;
		} else if (this.m_options.indexOf("alumbutton") > -1) {
			defStyle = "alumbutton";
			setDivider(new ColorDrawable(0x00000000));
			setDividerHeight(16);
			m_textSize1 = IOIOScript.m_buttonFontSize + 4;
			m_chisel = 4;
		} else if (this.m_options.indexOf("greenbutton") > -1) {
			defStyle = "greenbutton";
			setDivider(new ColorDrawable(0x00000000));
			setDividerHeight(16);
			m_textSize1 = IOIOScript.m_buttonFontSize + 4;
			m_chisel = 4;
		} else if (this.m_options.indexOf("orangebutton") > -1) {
			defStyle = "orangebutton";
			setDivider(new ColorDrawable(0x00000000));
			setDividerHeight(16);
			m_textSize1 = IOIOScript.m_buttonFontSize + 4;
			m_chisel = 4;
		} else {
    		// colour divider line
    		SetDivider(m_dividerHeight, m_dividerColour);
    	}

        // Each call builds a fresh items list and adapter, which drops earlier rows and the
        // selection.
        items = new ArrayList();
	     for (int i = 0;i < list.length; i++){
	    	String p = list[i];
	        if (p.isEmpty()) continue;
	        // Fields are split on ':' and "^c^" restores a literal colon. "A:b:c:img" gives body
	        // "b\nc" and image img, "A:b:img" gives body b, and "A:img" gives only an image. One
	        // part, or five or more, sets only the title.
	        String[] p2 = p.split(":",-1);
	        for (int j = 0; j < p2.length; j++) {
	        	p2[j] = p2[j].replace("^c^",":");
	        }
	    	ListItem ld = new ListItem(this);
	    	ld.setStyle(defStyle);
	    	ld.setTitle(p2[0].trim());
	        if (p2.length == 4) {    	
		        ld.setBody(p2[1].trim() + "\n" + p2[2].trim());
		        ld.setImage(p2[3].trim());
	        } else if (p2.length == 3) {
		        ld.setBody(p2[1].trim());        	
		        ld.setImage(p2[2].trim());
	        } else if (p2.length == 2) {
		        ld.setImage(p2[1].trim());        	
	        }
	        items.add(ld);
	     }
	     // The "button" substring matches all four button styles; only those use the button layout
	     // and a transparent selector.
	     if (defStyle.indexOf("button") > -1) {
	    	 m_layoutId = Layouts.button_list;
	    	 setSelector(new ColorDrawable(0x00000000));
	     } else {
	    	 m_layoutId = Layouts.black_list_mediaview; 
	     }
		ListItemAdapter adapterObj = new ListItemAdapter(m_parent, m_layoutId, items);
		// A selectedIndex of -1 means no row is highlighted.
		adapterObj.selectedIndex = -1;
		adapterObj.items = items;
		adapterObj.listView = this;
		adapterObj.script = m_parent;
		adapter = adapterObj;
        useItems = true;
	    setCacheColorHint(0);
	
		ListTask r = new ListTask(this, 0); 
		// Before the view is attached, the task runs at once; otherwise it is posted through the
		// parent's handler.
		if (getParent() == null) r.run();
		else m_parent.m_Handler.post(r);
		if (m_options.contains("expand")) Expand();
	}
	/**
	 * Sums each row's height as measured with measure(0,0), which is an unspecified size. It adds
	 * vertical padding and one divider between each pair of rows: 3 rows of 50px, a 1px divider
	 * and 16px padding give 150+16+2=168. It returns early when there is no adapter, and it needs
	 * the view's layout params to be set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    Adapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) return;

	    int totalHeight = 0;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0,0);
	        totalHeight += listItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    int pad = listView.getPaddingTop()+listView.getPaddingBottom();
	    params.height = totalHeight+pad + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	public void SetBackgroundColor(int backgroundColor) {
		IOIOScript.Post_SetBackgroundColor(this, backgroundColor);		
	}
	
	public void SetMargins(float left, float top, float right, float bottom) {
        m_parent.Post_SetMargins(this, left, top, right, bottom, null);
        if (m_options.contains("expand")) Expand();
	}

	public void SetFontFile(String filename) {
		m_font = Utils.GetFont(m_ctx, filename, IOIOScript.s_baseDir);
		if (adapter != null) adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}

	public void SetDivider(int height, int color) {
		// The stored height and colour are what SetList's default branch applies later.
		m_dividerColour = color;
		m_dividerHeight = height;
		setDivider(new ColorDrawable(color));
		setDividerHeight(height);
		if (adapter != null) adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}
	
	public void SetTextColor1(int color) {
		m_textCol1 = color;
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	public void SetHiTextColor1(int color) {
		m_textColHi1 = color;
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	public void SetTextColor2(int color) {
		m_textCol2 = color;
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	public void SetHiTextColor2(int color) {
		m_textColHi2 = color;
		if (adapter != null) adapter.notifyDataSetChanged();
	}	

	public void SetEllipsize(int line, String mode) {
		mode = mode.toLowerCase();
		TruncateAt where = null;
		if (mode.indexOf("start") > -1) where = TruncateAt.START;
		else if (mode.indexOf("marq") > -1) where = TruncateAt.MARQUEE;
		else if (mode.indexOf("middle") > -1) where = TruncateAt.MIDDLE;
		else if (mode.indexOf("end") > -1) where = TruncateAt.END;
		if (line == 1) m_ellipsize1 = where; else m_ellipsize2 = where;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}

	public void SetColumnWidths(float icon, float title, float body, String mode) {
		m_iconColWidth = icon;
		m_titleColWidth = title;
		m_bodyColWidth = body;
		m_colWidthMode = mode;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}
	
	public void SetTextSize1(float size, String units) {
		m_textSize1 = size;
		m_textMode1 = units;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}
	public void SetTextSize2(float size, String units) {
		m_textSize2 = size;
		m_textMode2 = units;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}

	public void SetTextShadow(int textToShadow, float radius, float x, float y, int color) {
		// 1 targets the title shadow; any other value targets the body shadow.
		if (textToShadow == 1) {
			m_shadowRadius1 = radius;
			m_shadowDx1 = x;
			m_shadowDy1 = y;
			m_shadowColor1 = color;
		} else {
			m_shadowRadius2 = radius;
			m_shadowDx2 = x;
			m_shadowDy2 = y;
			m_shadowColor2 = color;
		}
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}
	
	public void SetTextMargins(float left, float top, float right, float bottom, String mode, String target) {
		// A null target sets both title and body margins but not the outer ones. "outer" alone
		// sets only the outer margins, as the menu preset does. A target string can name several
		// parts at once.
		if (target != null && target.toLowerCase(Locale.ROOT).contains("outer")) {
			m_textOuterMargins = new float[4];
			m_textOuterMargins[0] = left;
			m_textOuterMargins[1] = top;
			m_textOuterMargins[2] = right;
			m_textOuterMargins[3] = bottom;
			m_textOuterMarginsMode = mode;
		}
		if (target == null || target.toLowerCase(Locale.ROOT).contains("title")) {
			m_textMargins1 = new float[4];
			m_textMargins1[0] = left;
			m_textMargins1[1] = top;
			m_textMargins1[2] = right;
			m_textMargins1[3] = bottom;
			m_textMargins1Mode = mode;
		}
		if (target == null || target.toLowerCase(Locale.ROOT).contains("body")) {
			m_textMargins2 = new float[4];
			m_textMargins2[0] = left;
			m_textMargins2[1] = top;
			m_textMargins2[2] = right;
			m_textMargins2[3] = bottom;
			m_textMargins2Mode = mode;
		}
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}

	public void SetIconMargins(float left, float top, float right, float bottom, String mode) {
		m_iconMargins = new float[4];
		m_iconMargins[0] = left;
		m_iconMargins[1] = top;
		m_iconMargins[2] = right;
		m_iconMargins[3] = bottom;
		m_iconMarginsMode = mode;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}
	
	public void SetIconSize(float size, String units) {
		m_iconSize = size;
		m_iconMode = units;
        if (adapter != null) adapter.notifyDataSetChanged();
        if (m_options.contains("expand")) Expand();
	}
	
	// posts the expand task to the UI handler
	public void Expand() {
		ListTask r = new ListTask(this, 1);
		m_parent.m_Handler.post(r);		
	}
	
	public void AddItem(String title, String subtitle, String image) {
    	ListItem ld = new ListItem(this); 
    	// Only the gradient styles are applied to added rows; button styles are not set here.
    	if (this.m_options.indexOf("whitegrad") > -1) ld.setStyle("white");
    	else if (this.m_options.indexOf("blackgrad") > -1) ld.setStyle("black");
    	ld.setTitle(title.trim());
        // A subtitle or image is set only when Utils.ToString gives a non-null value; the title
        // must be non-null because it is trimmed.
        if (Utils.ToString(subtitle) != null) {        	
	        ld.setBody(subtitle.trim());
        }        
        if (Utils.ToString(image) != null) {
	        ld.setImage(image.trim());
        }
        items.add(ld);
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}
	
	public String GetList(String delim) {
		// Left out by the script ("undefined"): the list of objects
		delim = Utils.ToString(delim);
		String s = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!useItems) {
				s += (String)adapter.getItem(i);				
				continue;
			}
			ListItem ll = (ListItem)adapter.getItem(i);
			// With no delimiter, the result is a JavaScript array of objects. With one, it is a
			// quoted string of escaped titles, for example "A|B" for titles A and B with delimiter
			// "|".
			if (delim == null) {
				if (i > 0) s += ",";
				// Values are escaped for the JS literal; a null body or image becomes the text null.
				s += "{title:\""+Escape.escapeJavaScript(ll.title)+"\",body:\""+Escape.escapeJavaScript(ll.body)+"\",image:\""+Escape.escapeJavaScript(ll.image)+"\"}";
			}
			else {
				if (i > 0) s += delim;
				s += Escape.escapeJavaScript(ll.title);
			}
		}
		if (delim == null) s = "["+s+"]";
		else s = "\""+s+"\"";
		return s;
	}

	public float GetTextSize(String line) {
		// A size of 0 means unset and falls back to 18.
		float fontsize = (m_textSize1 == 0) ? 18 : m_textSize1; 
		return fontsize;
	}
	
	@SuppressLint("DefaultLocale")
	public void SelectItem(String listItem, String listSub, boolean call) {
		// FindItem already highlights the match. The assignment then stores -1 when nothing
		// matched, which clears the selection, and call also scrolls to the row.
		int found = FindItem(listItem, listSub, true); // select
		adapter.selectedIndex = found;
		adapter.notifyDataSetChanged();
		if (found > -1 && call == true) setSelection(found);	
	}

	public void SelectItemByIndex(int index, boolean call) {
		// An index of -1 clears the highlight without scrolling.
		adapter.selectedIndex = index;
		adapter.notifyDataSetChanged();
		if (index > -1 && call == true) setSelection(index);
	}	
	
	@SuppressLint("DefaultLocale")
	public int FindItem(String listItem, String listSub, boolean select) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!useItems) {
				if (((String)adapter.getItem(i)).compareTo(listItem) != 0) continue;
				return i; 
			}
			ListItem ll = (ListItem)adapter.getItem(i);
			int found = -1;
			if (ll.title.compareTo(listItem) == 0) {
				if (Utils.ToString(listSub) == null) found = i;
				else if (ll.body != null && ll.body.indexOf(listSub) > -1) found = i;
			}
			if (found > -1) {
				if (select) {
					adapter.selectedIndex = i;
					adapter.notifyDataSetChanged();
				}
				return i;
			}
		}
		return -1;
	}
	
	public String GetItem(String listItem) {
		int found = FindItem(listItem, null, false);
		// Returns the text null for a missing title, so the script receives a null literal.
		if (found == -1) return "null";
		ListItem ll = (ListItem)adapter.getItem(found);
		String s = "{"+((ll != null) ? "title:\""+Escape.escapeJavaScript(ll.title)+"\",body:\""+Escape.escapeJavaScript(ll.body)+"\",image:\""+Escape.escapeJavaScript(ll.image)+"\"" : "")+"}";
		return s;
	}
	
	public String GetItemByIndex(int index) {
		ListItem ll = (ListItem)adapter.getItem(index);
		// A null entry yields the text null instead of an object.
		if (ll == null) return "null";
		String s = "{title:\""+Escape.escapeJavaScript(ll.title)+"\",body:\""+Escape.escapeJavaScript(ll.body)+"\",image:\""+Escape.escapeJavaScript(ll.image)+"\"}";
		return s;
	}
	
	public void SetItem(String listItem, String title, String subtitle, String image) {
		int found = FindItem(listItem, null, false);
		if (found == -1) return;
		ListItem ll = (ListItem)adapter.getItem(found);
    	if (this.m_options.indexOf("whitegrad") > -1) ll.setStyle("white");
    	else if (this.m_options.indexOf("blackgrad") > -1) ll.setStyle("black");
		// A title, subtitle or image is replaced only when Utils.ToString gives a non-null value;
		// otherwise the old value is kept.
		if (Utils.ToString(title) != null) ll.setTitle(title.trim());
        if (Utils.ToString(subtitle) != null) ll.setBody(subtitle.trim());
        if (Utils.ToString(image) != null) ll.setImage(image.trim());
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}
	
	public void SetItemByIndex(int listIndex, String title, String subtitle, String image) {
		ListItem ll = (ListItem)adapter.getItem(listIndex);
		if (ll == null) return;
    	if (this.m_options.indexOf("whitegrad") > -1) ll.setStyle("white");
    	else if (this.m_options.indexOf("blackgrad") > -1) ll.setStyle("black");
		if (Utils.ToString(title) != null) ll.setTitle(title.trim());
        if (Utils.ToString(subtitle) != null) ll.setBody(subtitle.trim());
        if (Utils.ToString(image) != null) ll.setImage(image.trim());
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}

	@SuppressLint("DefaultLocale")
	public void SetItemColor(String listItem, long color1, long color2) {
		int found = FindItem(listItem, null, false);
		if (found == -1) return;
		ListItem ll = (ListItem)adapter.getItem(found);
		// Colours are passed as long so that full-alpha ARGB values stay positive, while a
		// negative value leaves that colour unchanged.
		if (color1 > -1) ll.color1 = color1;
		if (color2 > -1) ll.color2 = color2;
		adapter.notifyDataSetChanged();
	}

	public void SetItemColorByIndex(int listIndex, long color1, long color2) {
		ListItem ll = (ListItem)adapter.getItem(listIndex);
		if (ll == null) return;
		if (color1 > -1) ll.color1 = color1;
		if (color2 > -1) ll.color2 = color2;
		adapter.notifyDataSetChanged();
	}

	public void InsertItem(int index, String title, String subtitle, String image) {
    	ListItem ld = new ListItem(this); 
    	if (this.m_options.indexOf("whitegrad") > -1) ld.setStyle("white");
    	else if (this.m_options.indexOf("blackgrad") > -1) ld.setStyle("black");
    	ld.setTitle(title.trim());
        if (Utils.ToString(subtitle) != null) ld.setBody(subtitle.trim());
        if (Utils.ToString(image) != null) ld.setImage(image.trim());
        // ArrayList.add throws unless index is between 0 and the current size.
        items.add(index, ld);
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}

	public void RemoveItem(String listItem) {
		int found = FindItem(listItem, null, false);
		if (found != -1) {
			ListItem ll = (ListItem)adapter.getItem(found);
			// Removes the first entry equal to the found row; a missing title does nothing.
			items.remove(ll);
	        adapter.notifyDataSetChanged();
			if (m_options.contains("expand")) Expand();
		}
	}
	
	public int GetLength() {
		// Counts the shared items list directly rather than asking the adapter.
		return items.size();
	}

	public void RemoveItemByIndex(int index) {
		ListItem ll = (ListItem)adapter.getItem(index);
		if (ll == null) return;
		items.remove(ll);
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}
	
	public void ScrollToItemByIndex(int listIndex) {
		setSelection(listIndex);
	}
	
	public void ScrollToItem(String listItem, String listSub) {
		int found = FindItem(listItem, listSub, false);
		if (found > -1) setSelection(found);
	}

	public void RemoveAll() {
		items.clear();
        adapter.notifyDataSetChanged();
		if (m_options.contains("expand")) Expand();
	}
	
	public void AdjustColor(int hue, int sat, int brightness, int contrast) {
		// ColorFilterGen.adjust takes brightness, contrast, saturation and hue in that order. The
		// filter tints only the selector drawable, not the row text.
		ColorMatrix colorMatrix = ColorFilterGen.adjust(brightness, contrast, sat, hue);
		getSelector().setColorFilter(new ColorMatrixColorFilter(colorMatrix));
	}
}
