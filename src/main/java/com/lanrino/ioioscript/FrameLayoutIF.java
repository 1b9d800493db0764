/*
 * A FrameLayout that scripts build and control. The constructor reads an options string for
 * auto-sizing, gravity and touch flags. Adding and removing children is handed to IOIOScript's
 * static Post_ helpers, and touches become an object literal sent to a script handler named by a
 * string. The SetOn methods store those handler names, and onTouchEvent reads them.
 * dispatchTouchEvent and onTouchEvent share m_touchSpy and m_spyCall: in spy mode dispatch calls
 * onTouchEvent itself with m_spyCall set, and only that call fires handlers.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

import unnamed.MotionEventHelper;
import unnamed.ActionRunnable;

public class FrameLayoutIF extends FrameLayout implements IBase
{
    public final Context m_context;
    public IOIOScript m_ioioScript;
	/**
	 * Aspect ratio at the last auto-size; it starts at 0, so the first layout with a nonzero
	 * IOIOScript.m_aspect triggers one.
	 */
	public float m_lastAspect;
    public String m_id, m_name;
    public boolean m_autoSize;
    public boolean m_touchable = true, m_touchThrough = false, m_touchSpy = false;
	public String m_sOnTouchUp, m_sOnTouchDown, m_sOnTouchMove, m_sOnTouch, m_sOnLongTouch;
    public boolean m_isSmartWatch;
    /**
     * True only during dispatchTouchEvent's own spy call to onTouchEvent; it lets that call fire
     * handlers while the ordinary call from normal dispatch does not.
     */
    private boolean m_spyCall;
    public static String TAG = "Nxt";
	public Animate m_anim;
	public String m_onChildChange;
	
    public FrameLayoutIF(Context context, String options)
    {
        super(context); 

        m_context = context;
        // In service mode m_ioioScript stays null; otherwise the context is cast to IOIOScript.
        if (!ChromeClient.s_isService)
            m_ioioScript = (IOIOScript) m_context;
        // Receives the options exactly as given; the lowercased copy below is used only for the
        // flag tests.
        IOIOScript.Post_SetLayoutParams(this, options, "Wrap");
        
		// Flags are found by substring match on the lowercased options, so "TouchSpy,AutoSize"
		// sets both m_touchSpy and m_autoSize.
		options = options.toLowerCase(Locale.ROOT);
		if (options.contains("autosize")) // autosize after layout measured
			this.m_autoSize = true;
        if (options.indexOf("left") > -1) setForegroundGravity(Gravity.LEFT);
        else if (options.indexOf("right") > -1) setForegroundGravity(Gravity.RIGHT);
        else setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        if (options.indexOf("bottom") > -1) setForegroundGravity(Gravity.BOTTOM);
        else if (options.indexOf("vcenter") > -1) setForegroundGravity(Gravity.CENTER_VERTICAL);
        else setForegroundGravity(Gravity.TOP);
        if (options.indexOf("touchthrough") > -1) m_touchThrough = true;
        if (options.indexOf("touchspy") > -1) m_touchSpy = true;
        if (options.indexOf("smartwatch") > -1) m_isSmartWatch = true;
        
        // Keep drawing caches of animated children.
        setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
    }
    
    /**
     * Passes -1 as the index when no position is given; the add itself is done by
     * IOIOScript.Post_AddToView.
     */
    public void AddChild(View view)
    {
        IOIOScript.Post_AddToView(this, view, -1, null);
    }

	public void AddChild(View view, int index) 
	{
        IOIOScript.Post_AddToView(this, view, index, null);
    }

	public void AddChildEx(ObjInf parentId, ObjInf viewID, int rule) 
	{
        IOIOScript.Post_AddToView(this, parentId, viewID, rule);
    }
	
	public void Animate(String anim, String easing, int speed)
	{
		if (m_anim == null)
			m_anim = new Animate();
		m_anim.Animate(m_ioioScript, this, anim, easing, speed);
	}
	
    /**
     * bringChildToFront moves the view to the end of the child list so it is drawn last; the
     * layout request and invalidate make the new order show.
     */
    public void ChildToFront(View view)
    {
    	bringChildToFront(view);
    	requestLayout();
    	invalidate();
    }
    
    /**
     * Makes the same call as RemoveChild but passes true instead of false as the last argument.
     */
    public void DestroyChild(View v) 
    {
        IOIOScript.Post_RemoveFromView(this, v, true);
     }

	/**
	 * Fires only once SetOnChildChange has set a handler. The id is wrapped with backslash-escaped
	 * quotes, so btn1 is sent as _map[\"btn1\"].
	 */
	public void FireOnChildChange(String id)
	{
		if (m_onChildChange != null)
		{
			id = "_map[\\\"" + id + "\\\"]";
            m_ioioScript.FireEvent(m_id, m_onChildChange, id);
        }
	}

	/**
	 * Returns the child's position in drawing order, or -1 when the view is not a child of this
	 * layout.
	 */
	public int GetChildOrder(View view) 
	{ 
		return indexOfChild(view); 
	}

    public void RemoveChild(View v) 
    {
        IOIOScript.Post_RemoveFromView(this, v, false);
     }
	
   @Override
    public void SetId(String id) 
	{ 
    	m_id = id; 
	}
    
    public void SetMargins(float left, float top, float right, float bottom) 
    {
        m_ioioScript.Post_SetMargins(this, left, top, right, bottom, null);
    }
	
    public void SetName(String name) 
    { 
    	m_name = name; 
	}

	public void SetOnChildChange(String sFn)
	{
	    m_onChildChange = sFn;
	}
	
	public void SetOnLongTouch(String sFn)
	{
		m_sOnLongTouch = sFn;
	}
	
	public void SetOnTouch(String sFn)
	{
	    m_sOnTouch = sFn;
	}

	public void SetOnTouchDown(String sFn)
	{
	    m_sOnTouchDown = sFn;
	}
	
	public void SetOnTouchMove(String sFn)
	{
	    m_sOnTouchMove = sFn;
	}

	public void SetOnTouchUp(String sFn)
	{
	    m_sOnTouchUp = sFn;
	}
	
	public void SetPadding(float left, float top, float right, float bottom) 
	{
        m_ioioScript.Post_SetPadding(this, left, top, right, bottom);
    }
	
	public void SetTouchThrough(boolean set) { m_touchThrough = set; }

	public void SetTouchable(boolean set) 
	{ 
		m_touchable = set; 
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent m) 
    { 
        // On a smart watch both steps are skipped and the event goes straight to normal dispatch.
        if (!m_isSmartWatch)
        {
            if (m_touchSpy)
            {
                // Spy mode fires this layout's handlers before any child sees the event, and the
                // event then continues below.
                m_spyCall = true;
                onTouchEvent(m);
                m_spyCall = false;
            }

            // Returning true consumes the event, so neither this layout nor its children get it
            // while the layout is untouchable, INVISIBLE or GONE.
            if (!m_touchable || getVisibility() == View.INVISIBLE || getVisibility() == View.GONE)
            {
                if (App.log) Log.d(TAG, "Blocking touch event for invisible child");
                return true;
            }
        }
        return super.dispatchTouchEvent(m);
    }
    
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// re-run auto sizing once per aspect ratio change
		if (m_autoSize && m_lastAspect != IOIOScript.m_aspect)
		{
			// The auto-size action is posted to m_ioioScript's handler, so it runs after this
			// layout pass. m_lastAspect is updated at once, so later layouts at the same aspect
			// post nothing.
			Runnable action = new ActionRunnable(this, 12);
	    	m_ioioScript.m_Handler.post(action);
       		m_lastAspect = IOIOScript.m_aspect;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
    @Override
	public synchronized boolean onTouchEvent(MotionEvent m) 
    { 
        // Handlers fire only when not spying, on a smart watch, or inside the spy call from
        // dispatchTouchEvent, so in spy mode each event is handled once; at least one handler must
        // be set.
        if ((!m_touchSpy || m_isSmartWatch || m_spyCall) && (m_sOnTouch != null || m_sOnTouchUp != null || m_sOnTouchMove != null || m_sOnTouchDown != null))
        {
        	String caption = "", on = null;
        	
	        // Only the DOWN, MOVE and UP values of getAction are mapped; any other value leaves
	        // caption empty, and nothing fires even when m_sOnTouch is set.
	        switch (m.getAction()) 
	        {
		    	case MotionEvent.ACTION_DOWN: on = m_sOnTouchDown; caption = "Down"; break;
		    	case MotionEvent.ACTION_MOVE: on = m_sOnTouchMove; caption = "Move"; break;
		    	case MotionEvent.ACTION_UP: on = m_sOnTouchUp; caption = "Up"; break;
	        }
	    	
            // Positions become fractions of the view size: a touch at x=540 in a layout 1080
            // pixels wide gives X 0.5. screenX and screenY scale the raw position by the stored
            // screen size in the same way.
            float  X0 = MotionEventHelper.getX(m, 0) / getWidth();
            float  Y0 = MotionEventHelper.getY(m, 0) / getHeight();
            float  X1 = MotionEventHelper.getX(m, 1) / getWidth();
            float  Y1 = MotionEventHelper.getY(m, 1) / getHeight();
            float  X2 = MotionEventHelper.getX(m, 2) / getWidth();
            float  Y2 = MotionEventHelper.getY(m, 2) / getHeight();
    		int touches = MotionEventHelper.getPointerCount(m);
    		float rawX = m.getRawX(), rawY = m.getRawY();
			float   screenX = rawX / IOIOScript.m_screenWidth;
			float   screenY = rawY / IOIOScript.m_screenHeight;
            
        	// The payload looks like {source:_map[\"main\"],action:\"Down\",count:1,X:0.5,...},
        	// where X and Y repeat the first pointer's values.
        	if (m_sOnTouch != null) on = m_sOnTouch; // the general handler overrides the action-specific one
            
        	if (on != null && caption.length() > 0) 
        	{
				// A layout made in a service has the service as its context: the service's script gets the event.
				(m_context instanceof IOIOScript ? (IEvent) m_context : ChromeClient.s_this.m_if).OnEvent(m_id, on,
						"{source:_map[\\\"" + m_id + "\\\"],"
						+ "action:\\\"" + caption + "\\\","
						+ "count:" + touches
						+ ",X:" + X0 + ",Y:" + Y0
						+ ",screenX:" + screenX + ",screenY:" + screenY
						+ ",rawX:" + rawX + ",rawY:" + rawY
						+ ",x:[" + X0 + "," + X1 + "," + X2 + "],"
						+ "y:[" + Y0 + "," + Y1 + "," + Y2 + "]"
						+ "}");
            }
        }

        // && binds tighter than ||, so the event is consumed when spying, or when not
        // touch-through and visible; otherwise FrameLayout's own handling decides.
        if (m_touchSpy || !m_touchThrough && getVisibility() != View.INVISIBLE && getVisibility() != View.GONE)
            return true;
        
    	return super.onTouchEvent(m); 
    }
}
