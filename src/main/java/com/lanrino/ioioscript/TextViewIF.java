/*
 * A TextView set up from a lowercase option string that controls alignment, wrapping, fonts, HTML
 * parsing, touch-through and automatic text sizing, and that forwards touch and long-press
 * gestures to script handlers through the IOIOScript context. The constructor reads the options
 * once. Later, SetText, SetHtml and Log replace the text, and setText, onLayout and SetTextSize
 * call fitText when autoScale is on, so the text shrinks (and, with autosize, also grows) to fit
 * the box. onSizeChanged and onTextChanged set layoutDirty so the next onLayout refits. The
 * context is cast to IOIOScript throughout, so it must be one.
 */
package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.MotionEventHelper;
import unnamed.DrawerResources;

@SuppressLint("DefaultLocale")
public class TextViewIF extends TextView implements IBase, OnLongClickListener{
    
    public String options;
    public Typeface m_font;
    public boolean touchThrough = false;
    public String m_sOnTouch, m_sOnTouchUp, m_sOnTouchDown, m_sOnTouchMove, m_sOnLongTouch;
    public boolean longClickFired = false , singleLine = false;
    public String m_id, m_name;
    public boolean touchable = true;
    public final ArrayList<String> logLines = new ArrayList<String>();
    public int logMax = 0, width = 0, height = 0;
    public final Context context;
    
    //################### Constructor
    @SuppressLint("InlinedApi")
	public TextViewIF(Context context, String text, float w, float h, String ops) {
		super(context);
		this.context = context;
		// All option checks below are substring tests on this lowercased string, so an option also
		// matches when it sits inside a longer word.
		options = ops.toLowerCase();
        if(options.indexOf("link")>-1){
            setMovementMethod(new MyLinkMovementMethod());
            // No comma is added here, but the substring test at the multiline check still finds
            // the word, so link text is not forced to one line.
            options += "multiline";
            this.touchThrough = true;
        }
		// Log output is made multi-line, left-aligned and horizontally scrolling instead of
		// wrapped.
		if(options.indexOf("log")>-1) options += ",multiline,left,nowrap";//make clean output
		// Themes use -1 for an unset colour, so the theme colour is applied only when one was set;
		// the cast keeps the low 32 bits of the long.
		if(ChromeClient.s_theme.m_textColor>-1) setTextColor((int)ChromeClient.s_theme.m_textColor);
		
		IOIOScript.Post_SetLayoutParams(this, options);
		// The returned size is kept in width and height so that SetTextSize can fit text before
		// any layout pass has happened.
		Point pos = ((IOIOScript)context).Post_SetSize(this, w, h, "");
		width = pos.x;
		height = pos.y;
		
		// The default is centred horizontally and top-aligned; "left" wins over "right", and
		// "vcenter" wins over "bottom".
		int align = Gravity.CENTER_HORIZONTAL;
		if(options.indexOf("left")>-1) align= Gravity.LEFT;
		else if(options.indexOf("right")>-1) align= Gravity.RIGHT;
		int valign = Gravity.TOP;
		if(options.indexOf("vcenter")>-1) valign=Gravity.CENTER_VERTICAL;
		else if(options.indexOf("bottom")>-1) valign = Gravity.BOTTOM;
		setGravity(align | valign);
        
		if(options.indexOf("monospace")>-1) setTypeface(Typeface.MONOSPACE);
        if(options.contains("nowrap")) setHorizontallyScrolling(true);
		// singleLine is also read by fitText, where it decides whether the text width limits the
		// size.
		if(options.indexOf("multiline")==-1) {setSingleLine(true);singleLine=true;}
		
		// A null typeface with a style gives the default family in bold, so this replaces a
		// monospace or font file set above.
		if(options.indexOf("bold")>-1) setTypeface(null, Typeface.BOLD);
		if(options.indexOf("lego")>-1){
   		 	setBackgroundDrawable(getResources().getDrawable(DrawerResources.lego_textbox));
   		 	setTextColor(0xff444444);
		}
		if(options.indexOf("touchthrough")>-1) touchThrough = true;
		if(options.indexOf("fontawesome")>-1){
			m_font = Utils.GetFont(context, "/android_asset/fonts/fontawesome-webfont.ttf", IOIOScript.s_baseDir);
			if(m_font!=null) setTypeface(m_font);
			text = Utils.CheckFont(context, text);
		}
		if(options.contains("autoscale")) autoScale=true;
		if(options.contains("autoshrink")) autoScale=true;
		if(options.contains("autosize")){ autoSize=true;autoScale=true;}
		// Touch-through views, including link views, get no long-click listener, so taps reach the
		// link movement method.
		if(touchThrough != true){
			setLongClickable(true);
			setOnLongClickListener(this);
		}
		// The first matching scale wins, so "x2" is chosen before "x3" if both appear; the result
		// only sizes the images ImageGetter loads.
		if(options.contains("x2"))
			scale = 2;
		else if(options.contains("x3"))
			scale = 3;
		else if(options.contains("x4"))
			scale = 4;
		
		// The image getter needs the final scale and must exist before HTML is parsed on the next
		// lines.
		imageGetter = new ImageGetter(context, this.getPaint(), IOIOScript.s_baseDir, scale);
		if(options.indexOf("html") > -1){//parse html styles
			// Markup is parsed here only with the html option; later SetHtml always parses, and
			// SetText never does.
			Spanned str = Html.fromHtml(text, imageGetter, tagHandler);
			setText(str);
		}
		else
			setText(text);
    }
    
    public String GetHtml(){
    	return Html.toHtml(new android.text.SpannableString(getText()));
    }
    
    public int GetLineCount(){
    	return getLineCount();
    }
    /**
     * Returns 0 until a layout exists, that is before the first measure.
     */
    public int GetLineStart(int line){
    	if(this.getLayout()!=null) return getLayout().getLineStart(line);
		else return 0;
    }
    public float GetLineTop(int line){
    	// The line top is returned as a fraction of the display height rather than in pixels.
    	if(this.getLayout()!=null) return (float)getLayout().getLineTop(line)/IOIOScript.m_displayHeight;
		else return 0;
    }

    public int GetMaxLines(){
    	// Integer division: a view 100px high with 30px lines gives 3, and an unmeasured view
    	// gives 0.
    	return getHeight() / getLineHeight();
    }
    
    public String GetText(){
    	return getText().toString();
    }
    
    public float GetTextSize(String units){
    	return ((IOIOScript)context).Post_GetTextSize(this, units);
    }
    
    public void Log(String text, String color){
    	color = color.toLowerCase();
    	// color is read as flags: "clear" empties the list first, so Log("", "clear") just blanks
    	// the view.
    	int clear = color.indexOf("clear");
    	if(clear>-1){
    		logLines.clear();
    	}
    	if(text.length()>0){
	    	String[] parts = text.split("\n");
	    	for(int i=0;i<parts.length;i++){
	    		// Each line is escaped before it is wrapped in font tags, so logged text is not
	    		// read as markup.
	    		parts[i] = Escape.escapeHTML(parts[i], false);
	    		if(color.indexOf("red")>-1)
	    			logLines.add("<font face='Arial' color='#dd2222'>" + parts[i] + "</font><br>");
	    		else if(color.indexOf("green")>-1)
		    		logLines.add("<font face='Arial' color='#009900'>" + parts[i] + "</font><br>");
	    		else if(color.indexOf("blue")>-1)
		    		logLines.add("<font face='Arial' color='#5055ff'>" + parts[i] + "</font><br>");
	    		else logLines.add(parts[i] + "<br>");
		    	// With no row limit set, the limit is taken from the visible height on the first
		    	// line logged; if that is 0, no line is dropped until a limit is known.
		    	if(logMax==0) logMax=GetMaxLines();
		    	// The oldest lines are dropped first: with logMax 3, logging a fourth line removes
		    	// the first one.
		    	while(logMax>0 && logLines.size()>logMax)
		    		logLines.remove(0);
	    	}
    	}
    	StringBuilder sb = new StringBuilder();
    	for(String s : logLines){
    		sb.append(s);
    	}

    	// The whole list is rebuilt and reparsed as HTML on every call.
    	SetHtml(sb.toString());
    }
    
    public void SetEllipsize(String sType){
    	sType = sType.toLowerCase();
    	// The first keyword found wins; a string that matches none leaves the current ellipsize
    	// mode unchanged.
    	if(sType.indexOf("start")>-1) this.setEllipsize(TextUtils.TruncateAt.START);
    	else if(sType.indexOf("marq")>-1) this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	else if(sType.indexOf("middle")>-1) this.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    	else if(sType.indexOf("end")>-1) this.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void SetFontFile(String file){
    	m_font = Utils.GetFont(context, file, IOIOScript.s_baseDir);
    	if(m_font!=null) setTypeface(m_font);
    }
    
    public void SetHtml(String html){
    	if(options.indexOf("fontawesome")>-1) html = Utils.CheckFont(context, html);
    	setText(Html.fromHtml(html, imageGetter, tagHandler));
    }
    
    @Override
    public void SetId(String s){
    	m_id = s;
    }
    
    public void SetLog(int rows){
    	logMax = rows;
    }
    
    public void SetName(String s){
    	m_name = s;
    }
    
    public void SetOnLongTouch(String event){
    	m_sOnLongTouch = event;
    }
    
    public void SetOnTouch(String event){
    	m_sOnTouch = event;
    }
    
    public void SetOnTouchDown(String event){
    	m_sOnTouchDown = event;
    }

    public void SetOnTouchMove(String event){
    	m_sOnTouchMove = event;
    }    
    
    public void SetOnTouchUp(String event){
    	m_sOnTouchUp = event;
    }

    public void SetText(String text){
    	if(options.indexOf("fontawesome")>-1) text = Utils.CheckFont(context, text);
    	// The text goes through IOIOScript.Post_SetText instead of straight to setText, and it is
    	// not parsed as HTML.
    	IOIOScript.Post_SetText(this, text);
    }
    
    public void SetTextShadow(float t, float xoff, float yoff, int col){
    	this.setShadowLayer(t,xoff,yoff,col);
    }
    
    public void SetTextSize(float size, String unit){
    	// With autoscale the requested size becomes only the starting size for fitText, inside the
    	// box from the stored width and height minus padding.
    	if(autoScale){
    		float pixels = IOIOScript.ToFontPixels(context, size, unit);
    		int maxWidth = this.width - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int maxHeight = this.height - getCompoundPaddingBottom() - getCompoundPaddingTop();
            // Negative space is clamped to 0, which makes fitText return without changing the
            // size.
            fitText(Math.max(0, maxWidth), pixels, Math.max(0, maxHeight));
    	}
        else ((IOIOScript)context).Post_SetTextSize(this, size, unit);
    }
    
    public void SetTouchable(boolean b){
		touchable  = b;
	}
    
    //Text scaling/shrinking/auto-size
    public final float maxTextSize = 88;
    public final float minTextSize = 0.1f;
    public boolean autoScale=false, autoSize=false, layoutDirty = false;
    public int scale = 1;
    /**
     * fitText returns unchanged for empty text or a zero box, and a startSize of 0 or less means
     * the current paint size. The shrink loop reads as (singleLine && too wide) || too tall, so
     * wrapped text is limited only by height. It steps down 1px at a time and stops at
     * minTextSize. Example: start 20px with a 25px box and bounds 30px tall; it tries 19, 18 and
     * so on until the bounds are 25px or less.
     */
    public final void fitText(int maxWidth, float startSize, int maxHeight)
    {
        CharSequence text = getText();
        if(text==null) return;
        if (text.length() == 0 || maxWidth==0 || maxHeight==0) return;

        if (!(startSize > 0))
        	startSize = getPaint().getTextSize();

        TextPaint textPaint = getPaint();
        Rect bounds = Utils.GetTextBounds(text, textPaint, maxWidth, startSize, singleLine);
        float textSize = startSize;

        while (singleLine && bounds.width() > maxWidth || bounds.height() > maxHeight) {
            if (textSize <= minTextSize)
                break;
            
            textSize = Math.max(textSize - 1, minTextSize);
            bounds = Utils.GetTextBounds(text, getPaint(), maxWidth, textSize, singleLine);
        }
        if(autoSize){
	        // Growth keeps the last size whose text stays 2px inside the edges.
	        float fitSize = textSize;
	        while (bounds.width() < maxWidth-2 && bounds.height() < maxHeight-2) {
	            fitSize = textSize;
	            if (textSize >= maxTextSize)
	                break;
	            
	            textSize = Math.min(textSize + 1, maxTextSize);
	            bounds = Utils.GetTextBounds(text, getPaint(), maxWidth, textSize, singleLine);
	        }
	        textSize = fitSize;
        }
        // The fitted size is applied in raw pixels, and the flag is cleared so onLayout does not
        // refit until a size or text change.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutDirty = false;
    }
    
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    	if(autoScale){
	    	// The refit runs only when the bounds changed or the size or text changed since the
	    	// last fit, and it starts from the current text size because 0 is passed.
	    	if(changed||layoutDirty){
				int maxWidth = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
				int maxHeight = bottom- top - getCompoundPaddingBottom() - getCompoundPaddingTop();
				fitText(maxWidth, 0, maxHeight);
	    	}
    	}
    	// The text size is set before super.onLayout, so the layout uses the fitted size.
    	super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    public boolean onLongClick(View v) {
    	if(this.m_sOnLongTouch!=null) {//LONG TOUCH
    		((IOIOScript)context).FireEvent(m_id, m_sOnLongTouch ,"{" + "source:_map[\\\"" + m_id + "\\\"]}");
    		longClickFired = true;
    	}
		// The long click is always consumed, even when no handler is set.
		return true;
    }
    
    @Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh){
    	super.onSizeChanged(w, h, oldw, oldh);
		layoutDirty = true;
    }
    
    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore , int lengthAfter){
    	super.onTextChanged(text, start, lengthBefore, lengthAfter);
    	layoutDirty = true;
    }
    
    @Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
    	// Touch-through hands the whole event to TextView, for example to follow links, and fires
    	// no script events.
    	if(touchThrough)
    		return super.onTouchEvent(event);
		if(!touchable || getVisibility()==View.INVISIBLE || getVisibility()==View.GONE){
			longClickFired = false;
			return false;
		}
		// super still sees the event so that long-click detection works, but its result is ignored
		// and the event is always consumed.
		super.onTouchEvent(event);

		if(this.m_sOnTouch!=null || m_sOnTouchUp!=null || m_sOnTouchMove!=null || m_sOnTouchDown!=null){
			String str="";
			
			String sFunc = null;
			// Only Down, Move and Up set str; any other action leaves it empty, so no event is
			// fired below.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				sFunc = this.m_sOnTouchDown;
				str = "Down";
				break;
			case MotionEvent.ACTION_MOVE:
				sFunc = this.m_sOnTouchMove;
				str = "Move";
				break;
			case MotionEvent.ACTION_UP:
				sFunc = this.m_sOnTouchUp;
				str = "Up";
				break;
			}
			// Coordinates are sent as fractions of the view size; for example, x = 50 in a
			// 200px-wide view gives 0.25.
			float x1 = MotionEventHelper.getX(event, 0) / this.getWidth();
			float y1 = MotionEventHelper.getY(event, 0) / this.getHeight();
			float x2 = MotionEventHelper.getX(event, 1) / this.getWidth();
			float y2 = MotionEventHelper.getY(event, 1) / this.getHeight();
			float x3 = MotionEventHelper.getX(event, 2) / this.getWidth();
			float y3 = MotionEventHelper.getY(event, 2) / this.getHeight();
			int n = MotionEventHelper.getPointerCount(event);
			
			// A general OnTouch handler replaces the per-action handler for Down, Move and Up.
			if(this.m_sOnTouch!=null){//if m_sOnTouch func is defined use for all
				sFunc = this.m_sOnTouch;
			}
			// This compares references: when the chosen handler is the same string object as the
			// Up handler, it is skipped once and the flag is reset.
			if(longClickFired && sFunc==this.m_sOnTouchUp ){//if we fired longbutton func, dont fire button up func
				longClickFired = false;
				sFunc = null;
			}
			
			if(sFunc!=null && str.length()>0){
	    		((IOIOScript)context).FireEvent(m_id, sFunc ,
	    				"{" + "source:_map[\\\"" + m_id + "\\\"],action:\\\"" + str + "\\\",count:" + 
	    				n + ",X:" + x1 + ",Y:" + y1 + ",x:[" + x1 + "," + x2 + "," + x3 + "],y:[" + y1 +
	    				"," + y2 + "," + y3 + "]}");
			}
		}
		return true;
	}
    
    @Override
    public void setHeight(int h){
    	// The stored width and height are kept in step, since SetTextSize fits against them.
    	this.height=h;
    	super.setHeight(h);
    }
    
    @Override
    public void setText(CharSequence text, BufferType type)
    {
    	super.setText(text, type);
    	// Text is refitted after every change using the current view size; before measurement that
    	// size is 0, so fitText does nothing.
    	if (autoScale){
	    	int maxWidth = this.getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
	        int maxHeight = this.getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
	
	        fitText(Math.max(0, maxWidth), 0, Math.max(0, maxHeight));
    	}
    }
    
    @Override
    public void setWidth(int w){
    	this.width=w;
    	super.setWidth(w);
    }
    
  	/**
  	 * Field initialisers run before the constructor body, so this handler is ready for the HTML
  	 * parse there; SetHtml uses it too.
  	 */
  	public final HtmlTagHandler tagHandler = new HtmlTagHandler();

    public final ImageGetter imageGetter;
}
