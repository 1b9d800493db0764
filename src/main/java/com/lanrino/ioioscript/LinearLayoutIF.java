/*
 * A LinearLayout that script code configures and listens to. The constructor reads keywords from a
 * free-form attribute string, and setters store script callback names and child defaults. Child
 * additions and removals are posted through IOIOScript helpers, and AddChildEx also applies the
 * stored child margins and text size. dispatchTouchEvent hides an open menu, runs the touch spy
 * and blocks touches when the layout is untouchable or hidden. onTouchEvent turns down, move and
 * up into a script event with normalized coordinates, and touchSpy, touchThrough and m_spyCall
 * decide whether handlers fire and whether the event is consumed.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import unnamed.MotionEventHelper;
import unnamed.ActionRunnable;

public class LinearLayoutIF extends LinearLayout implements IBase{
	public Animate m_anim;

    public static String TAG = "Nxt";
	public IOIOScript m_ioioScript;
	public String onChildChange;
	public boolean autoSize;
	/**
	 * Aspect at the last autosize check. It starts at 0, so the first layout with a nonzero
	 * IOIOScript.m_aspect triggers an update.
	 */
	public float m_lastaspect;
	public boolean m_isSmartWatch = false;
	public final Context m_id_context;
	public boolean m_isMenu=false;
	public boolean touchSpy=false;
	private boolean m_spyCall; // the spy's call fires; the base dispatch's second call must not
	public String m_id, m_name;

	public boolean m_touchable = true; // ! NOTE: also touchSpy has an effect on touch behavior ...
	public String m_sOnTouchUp,m_sOnTouchMove,m_sOnTouchDown,m_sOnLongTouch;
	public String m_sOnTouch;	// General purpose touchevent

	// Optional special parameters are: autosize,left,right,bottom,vcenter,basealign,smartwatch,menu,touchthrough,touchspy
	public LinearLayoutIF(Context context, String sAttributes) {
		super(context);
		m_id_context = context;
		// Inside a service the context is not an IOIOScript
		if (!ChromeClient.s_isService)
		  m_ioioScript = (IOIOScript) context;

		// Layout params receive the attribute string in its original case.
		IOIOScript.Post_SetLayoutParams(this, sAttributes, "Wrap");
		// Later tests are case-insensitive substring matches. left is tested before right, so
		// "left,right" gives LEFT; with neither, the layout centers horizontally, and vertical
		// gravity defaults to TOP.
		sAttributes = sAttributes.toLowerCase(Locale.ROOT);
		if (sAttributes.contains("autosize"))
		    autoSize = true;

		// Horizontal gravity: 
		if (sAttributes.indexOf("left") > -1)
		    setHorizontalGravity(Gravity.LEFT);
		else if (sAttributes.indexOf("right") > -1)
		    setHorizontalGravity(Gravity.RIGHT);
		else
			setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// Vertical gravity:
		if (sAttributes.indexOf("bottom") > -1)
		    setVerticalGravity(Gravity.BOTTOM);
		else if (sAttributes.indexOf("vcenter") > -1)
		    setVerticalGravity(Gravity.CENTER_VERTICAL);
		else
		    setVerticalGravity(Gravity.TOP);

		// Baseline alignment only when "basealign" is given
		if (!sAttributes.contains("basealign"))
		    setBaselineAligned(false);

		// A smartwatch layout skips the menu, spy and visibility handling in dispatchTouchEvent,
		// and its handlers fire even with touchSpy set.
		if (sAttributes.indexOf("smartwatch") > -1) 
			m_isSmartWatch = true;
		
		if (sAttributes.indexOf("menu")>-1)
			m_isMenu = true;
		
	    if (sAttributes.indexOf("touchthrough") > -1)
			touchThrough = true;
	    if (sAttributes.indexOf("touchspy") > -1)
			touchSpy = true;
		
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}

                  
    public void SetOrientation(String name) {
	// Any text not containing vertical, in any case, selects HORIZONTAL.
	if (name.toLowerCase(Locale.ROOT).indexOf("vertical") > -1)
	    setOrientation(VERTICAL);
	else
	    setOrientation(HORIZONTAL);
    }

    public void SetGravity(String sAttributes) {
	// Horizontal gravity: 
	sAttributes = sAttributes.toLowerCase(Locale.ROOT);
	// Both axes are always set, so an axis not named returns to its default: SetGravity("bottom")
	// also resets horizontal gravity to CENTER_HORIZONTAL.
	if (sAttributes.indexOf("left") > -1)
	    setHorizontalGravity(Gravity.LEFT);
	else if (sAttributes.indexOf("right") > -1)
	    setHorizontalGravity(Gravity.RIGHT);
	else
	    setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
	// Vertical gravity:
	if (sAttributes.indexOf("bottom") > -1)
	    setVerticalGravity(Gravity.BOTTOM);
	else if (sAttributes.indexOf("vcenter") > -1)
	    setVerticalGravity(Gravity.CENTER_VERTICAL);
	else
	    setVerticalGravity(Gravity.TOP);
    }
  
    public void SetName(String s) {
		m_name = s;
    }

	@Override
	public void SetId(String s) {
		m_id = s;
    }
	
    public void SetPadding(float left, float top, float right,
			   float bottom) {
	m_ioioScript.Post_SetPadding(this, left, top, right, bottom);
    }

    public void SetMargins(float left, float top, float right,float bottom) {
	m_ioioScript.Post_SetMargins(this, left, top, right, bottom, null);
    }

    public void SetWeightSum(float value) {
		setWeightSum(value);
    }

    public void SetOnTouchUp(String sJsFuncNameTU) {
		m_sOnTouchUp = sJsFuncNameTU;
    }
    public void SetOnTouchDown(String sJsFuncNameTD) {
		m_sOnTouchDown = sJsFuncNameTD;
    }
    public void SetOnLongTouch(String sJsFuncNameLt) {
		m_sOnLongTouch = sJsFuncNameLt;
    }
    public void SetOnTouch(String sJsFuncNameT) {
		m_sOnTouch = sJsFuncNameT;
    }
    public void SetOnTouchMove (String sJsFuncName) {
		m_sOnTouchMove = sJsFuncName;
    }
    public void SetOnChildChange (String sJsFuncName) {
    	onChildChange = sJsFuncName;	    	
    }

	public void SetTouchable(boolean touchable) {
		m_touchable = touchable;
    }
    
	/**
	 * These values are only stored. The first four entries, read as left, top, right, bottom,
	 * apply to children added later through AddChildEx, not to existing children or ones added
	 * with AddChild.
	 */
	public void SetChildMargins(float[] margins, String unit) {
	m_margins = margins;
	m_marginsUnit = unit;
    }

    public float[] m_margins = null;
    public String m_marginsUnit = "";
    
	/**
	 * A size of 0 or less disables it. Like the margins, it reaches only children added through
	 * AddChildEx.
	 */
	public void SetChildTextSize(float textSize, String unit) {
    	m_textSize = textSize;
    	m_textSizeUnit = unit;
    }

    public float m_textSize = 0.0f;
    public String m_textSizeUnit = "";
    

	public void Animate(String Anim, String Dur,int myid )
        {
        	 if (m_anim==null)
        		 m_anim=new Animate();
			m_anim.Animate(m_ioioScript,this,Anim, Dur,myid);
        }

	public void FireOnChildChange (String attributes) {
		if (onChildChange != null)
		    		((IOIOScript) m_id_context).FireEvent(
			    		m_id, onChildChange,
				    	"_map[\\\"" + attributes + "\\\"]");
		    	}
 
	public void ChildToFront(final View view) {
			// In a LinearLayout, bringChildToFront moves the view to the end of the child list,
			// which also changes its position. requestLayout and invalidate request the new layout
			// and a redraw.
			bringChildToFront(view);
			requestLayout();
			invalidate();
	    }
 
	    public void AddChild(final View view) {   
		IOIOScript.Post_AddToView(LinearLayoutIF.this, view, -1, null);
    }
 
	public void AddChildEx(final ObjInf me, final ObjInf view, int nIndex) {
			IOIOScript.Post_AddToView(LinearLayoutIF.this, me, view, nIndex); 
	    
		final View v = (View)view.obj; 
		// Apply the child margins and text size set on this layout
		if (m_margins != null) {	
			float left, top, right, bottom;
			left = m_margins[0];
			top = m_margins[1];
			right = m_margins[2];
			bottom = m_margins[3];
			m_ioioScript.Post_SetMargins(v, left, top, right, bottom, m_marginsUnit);
		}

		// Only the listed widget types get the size, ListIF through SetTextSize1. Any other child
		// keeps its own.
		if (m_textSize > 0f) {
		    if (v instanceof TextViewIF)
		    	((TextViewIF)v).SetTextSize(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof ButtonIF)
				((ButtonIF)v).SetTextSize(
			    	m_textSize, m_textSizeUnit);
		    else if (v instanceof CheckBoxIF)
		    	((CheckBoxIF)v).SetTextSize(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof SpinnerIF)
		    	((SpinnerIF)v).SetTextSize(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof EditTextIF)
		    	((EditTextIF)v).SetTextSize(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof ListIF)
		    	((ListIF)v).SetTextSize1(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof ToggleButtonIF)
		    	((ToggleButtonIF)v).SetTextSize(
		    		m_textSize, m_textSizeUnit);
		    else if (v instanceof CodeEditIF)
		    	((CodeEditIF)v).SetTextSize(
			    	m_textSize, m_textSizeUnit);
		}
    }

    public void AddChild(final View view, final int nIndex) {	
		   IOIOScript.Post_AddToView(LinearLayoutIF.this, view, nIndex,null);
    }
    public void SetTouchThrough (boolean bValue) { 
    	touchThrough = bValue;
    }
    /**
     * When set and touchSpy is off, onTouchEvent returns the base class result instead of always
     * consuming the touch.
     */
    public boolean touchThrough = false;
    
    public void RemoveChild(final View view) {
		IOIOScript.Post_RemoveFromView(LinearLayoutIF.this, view, false);
    }

    public void DestroyChild(final View view) {
		IOIOScript.Post_RemoveFromView(LinearLayoutIF.this, view, true);
    }

    public int GetChildOrder(View view) {
	return indexOfChild(view);
    }
    
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onLayout (boolean changed, int left, int top, int right, int bottom) {
	    // Aspect ratio changed: post a delayed update
	    if (autoSize && m_lastaspect != IOIOScript.m_aspect) {
		// The runnable runs 10 ms later on the script's handler. The aspect is recorded so that
		// each change posts only once.
		ActionRunnable runnable = new
		ActionRunnable(LinearLayoutIF.this, 13);
		m_ioioScript.m_Handler.postDelayed(runnable, 10);
		m_lastaspect = IOIOScript.m_aspect;
	    }
	    super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (m_isSmartWatch == false)
		{
			IOIOScript ioios = m_ioioScript;
			if (ioios!=null)
				if (ioios.m_layMenu!=null)
				{
					// A touch down outside the menu area hides the menu
					float x,y;
					// x and y are fractions of this layout's size. The menu covers the bottom
					// m_menuHeight of the height and the band from m_menuLeft to
					// m_menuLeft+m_menuWidth: with m_menuHeight 0.25, a touch at y 0.5 is below
					// 0.75 and so outside.
					x=MotionEventHelper.getX(event, 0)/getWidth();
					y=MotionEventHelper.getY(event, 0)/getHeight();
					if (y<1.0f-ioios.m_menuHeight
					|| x<ioios.m_menuLeft
					|| x>ioios.m_menuLeft+ioios.m_menuWidth)
					{
						// Only a down outside the menu hides it and is consumed. Moves and ups
						// outside still go to the children.
						if (event.getAction()==MotionEvent.ACTION_DOWN)
						{
							ioios.HideMenu();
							return true;
						}
					}
				}
			// The flag opens onTouchEvent's guard, so this layout's handlers see each event before
			// its children do. Resetting the flag keeps the base dispatch's later call from firing
			// them a second time.
			if (touchSpy) { m_spyCall = true; onTouchEvent(event); m_spyCall = false; }
			// An untouchable or hidden layout consumes the event here, so its children never get
			// it. The spy call above has already run.
			if (!m_touchable || getVisibility()==INVISIBLE || getVisibility()==GONE)
		    {
				if (App.log)Log.d(TAG, "Blocking touch event for invisible control");
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

    @Override
    public synchronized boolean onTouchEvent(MotionEvent ev) {    
    	// Handlers fire on a normal call, for any smartwatch layout, or during the spy call. When
    	// touchSpy is set, the base dispatch's own call skips them.
    	if ((!touchSpy || m_isSmartWatch || m_spyCall) && (m_sOnTouch != null || m_sOnTouchUp != null || m_sOnTouchMove != null || m_sOnTouchDown != null)) {
    	    String action_str = "", push_action = null;
    	    int action = ev.getAction();
    	    switch (action) {
			case MotionEvent.ACTION_DOWN:
			    action_str = "Down";
			    push_action = m_sOnTouchDown;
			    break;
			case MotionEvent.ACTION_MOVE:
			    action_str = "Move";
			    push_action = m_sOnTouchMove;
			    break;
			case MotionEvent.ACTION_UP:
			    action_str = "Up";
			    push_action = m_sOnTouchUp;
			    break;
			// Other actions, such as a second pointer going down or a cancel, leave action_str
			// empty, so no handler fires even when m_sOnTouch is set.
			default: break;
	    }       
	    
	    float x,y;
		// A touch 150 px into a 300 px wide layout gives X 0.5. Pointers 1 and 2 fill the x and y
		// arrays, and screenX and screenY divide the raw position by the screen size.
		x = MotionEventHelper.getX(ev, 0)/getWidth();
		y = MotionEventHelper.getY(ev, 0)/getHeight();    
	    float u = MotionEventHelper.getX(ev, 1)/getWidth();
	    float v = MotionEventHelper.getY(ev, 1)/getHeight();    
	    float w = MotionEventHelper.getX(ev, 2)/getWidth();
	    float z = MotionEventHelper.getY(ev, 2)/getHeight();    
	    int cnt = MotionEventHelper.getPointerCount(ev);
	    
	    float raw_x = ev.getRawX();
	    float raw_y = ev.getRawY();
	    float screenx = raw_x / IOIOScript.m_screenWidth;    
	    float screeny = raw_y / IOIOScript.m_screenHeight; 	    
	  
	    
	    if (m_sOnTouch != null) {
	    	// A general m_sOnTouch handler replaces the action-specific one for every down, move
	    	// and up.
	    	push_action = m_sOnTouch;
	    }
	    if (push_action != null && action_str.length() > 0)  {
	    	// A layout made in a service has the service as its context: the service's script gets the event.
	    	(m_id_context instanceof IOIOScript ? (IEvent) m_id_context : ChromeClient.s_this.m_if).OnEvent(m_id, push_action, 
    						"{source:_map[\\\""+m_id+"\\\"],action:\\\""+action_str+"\\\",count:"+cnt+",X:"+x+",Y:"+y+",screenX:"+screenx+",screenY:"+screeny+",rawX:"+raw_x+",rawY:"+raw_y+",x:["+x+","+u+","+w+"],y:["+y+","+v+","+z+"]"+"}");
    	}
	}
	
	// With touchSpy set, the event is always consumed. Otherwise only a touch-through or hidden
	// layout defers to the base class result.
	if(!touchSpy && (touchThrough || getVisibility()==INVISIBLE || getVisibility()==GONE))
		return super.onTouchEvent(ev);
	else  
		return true;
    }
   
    @Override
    public void requestLayout() {
    	super.requestLayout();
    }
    
}
