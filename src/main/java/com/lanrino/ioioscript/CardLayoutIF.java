/*
 * Wraps a CardView as a script container. Children are added and removed through IOIOScript's
 * posted view helpers, and the options string sets gravity, auto-sizing and touch modes.
 * dispatchTouchEvent may block touches or, in touchspy mode, pass them to onTouchEvent first.
 * onTouchEvent turns down, move and up actions into an OnEvent call carrying pointer positions,
 * and m_spyFired keeps a spied event from being reported twice. With autoSize set, onLayout posts
 * an ActionRunnable to the script's handler whenever the global aspect ratio changes.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.MotionEventHelper;
import unnamed.ActionRunnable;

public class CardLayoutIF extends CardView implements IBase
{
	public String m_id;
	public IOIOScript script;
	public String m_name;
    public String m_sOnTouch;
    public String m_sOnTouchUp;
    public String m_sOnTouchMove;
    public String m_sOnTouchDown;
    public String m_sOnLongTouch;
    public String onChildChange;
    public boolean m_touchable=true;
    public final Context context;
    public static String TAG = "Nxt";
    public Animate m_anim;
	public boolean m_isSmartWatch;
	public boolean touchThrough = false;
	public boolean autoSize;
	/**
	 * Aspect ratio seen at the last autoSize post; it starts at 0, so the first layout with a
	 * nonzero aspect posts.
	 */
	public float lastAspect;
    public boolean touchSpy = false;
    /**
     * True only while super.dispatchTouchEvent runs in spy mode, so onTouchEvent skips handlers
     * already fired by the spy call.
     */
    private boolean m_spyFired = false;

    public CardLayoutIF(Context context, String options){
		super(context);
        this.context = context;
        if(!ChromeClient.s_isService) {
            // In a service the context is not an IOIOScript, so script stays null.
            script = (IOIOScript)context;
        }

        // Receives the options before they are lowercased below.
        IOIOScript.Post_SetLayoutParams(this, options, "Wrap");

        options = options.toLowerCase();
        if(options.contains("autosize")) {
            autoSize = true;
        }
        if (options.indexOf("left") > -1) {
        	this.setForegroundGravity(Gravity.LEFT);
        } else if (options.indexOf("right") > -1) {
        	this.setForegroundGravity(Gravity.RIGHT);
        } else {
        	this.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (options.indexOf("bottom") > -1) {
        	this.setForegroundGravity(Gravity.BOTTOM);
        } else if (options.indexOf("vcenter") > -1) {
        	this.setForegroundGravity(Gravity.CENTER_VERTICAL);
        } else {
        	this.setForegroundGravity(Gravity.TOP);
        }
        if (options.indexOf("smartwatch") > -1) {
            m_isSmartWatch = true;
        }
		if (options.indexOf("touchthrough") > -1) {
			touchThrough = true;
		}
        if (options.indexOf("touchspy") > -1) {
            touchSpy = true;
        }
        setPersistentDrawingCache(CardView.PERSISTENT_ANIMATION_CACHE);
	}

    public void AddChild(View child){
		IOIOScript.Post_AddToView(this, child, -1, null);
	}

    public void AddChild(View child, int pIndex){
		IOIOScript.Post_AddToView(this, child, pIndex, null);
	}
    
    public void AddChildEx(ObjInf child, ObjInf baseObj, int pIndex){
    	IOIOScript.Post_AddToView(this, child, baseObj, pIndex);
	}

    public void Animate(String type, String options, int duration){
		if(m_anim==null){
			m_anim = new Animate();
		}
		m_anim.Animate(script, this, type, options, duration);
	}
	
	public void ChildToFront(View child){
		bringChildToFront(child);
		requestLayout();
		// Layout is requested and the view redrawn so the new child order takes effect.
		invalidate();
	}

	public void DestroyChild(View child){
		IOIOScript.Post_RemoveFromView(this, child, true);
	}

    public void FireOnChildChange(String type) {
        if(onChildChange!=null){
           // The type is wrapped in backslash-escaped quotes to form a _map lookup in the text
           // passed to FireEvent.
           script.FireEvent(m_id, onChildChange, "_map[\\\"" + type + "\\\"]");
        }
    }

    public int GetChildOrder(View child) {
    	// Returns -1 when the view is not a child of this card.
    	return this.indexOfChild(child);
    }

    public void RemoveChild(View child){
		IOIOScript.Post_RemoveFromView(this, child, false);
	}

    public void SetBackColor(int color){
    	this.setCardBackgroundColor(color);
	}

	public void SetCornerRadius(float cornerRadius) {
		// The value goes through Utils.DpToPix with the context before it is applied.
		this.setRadius(Utils.DpToPix(cornerRadius, context));
	}

	public void SetElevation(float elevation) {
		this.setCardElevation(Utils.DpToPix(elevation, context));
	}

    @Override
	public void SetId(String sId) {
		m_id = sId;
	}

	public void SetMargins(float left, float top, float right, float bottom){
		script.Post_SetMargins(this, left, top, right, bottom, null);
	}

	public void SetName(String name) {
		m_name = name;
	}

	public void SetOnChildChange(String func){
       onChildChange = func;
    }

    public void SetOnLongTouch(String func)
    {
        m_sOnLongTouch = func;
    }

    public void SetOnTouch(String func)
    {
        m_sOnTouch = func;
    }


    public void SetOnTouchDown(String func)
    {
        m_sOnTouchDown = func;
    }

    public void SetOnTouchMove(String func)
    {
        m_sOnTouchMove = func;
    }

    public void SetOnTouchUp(String func)
    {
        m_sOnTouchUp = func;
    }

    public void SetPadding(float left, float top, float right, float bottom){
		script.Post_SetPadding(this, left, top, right, bottom);
	}

	public void SetTouchThrough(boolean bool) {
		touchThrough = bool;
	}

	public void SetTouchable(boolean touchable){
    	m_touchable = touchable;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if(!m_isSmartWatch) {
            if(touchSpy) {
                // Spy mode feeds every event that reaches this card to its own handlers first,
                // including touches bound for children.
                onTouchEvent(ev);
            }
            if(m_touchable==false || this.getVisibility()==View.INVISIBLE
                    || this.getVisibility()==View.GONE){
                if(App.log) {
                    Log.d(TAG, "Blocking touch event for invisible child");
                }
                // Returning true consumes the event, so an untouchable or hidden card also keeps
                // touches from its children.
                return true;
            }
        }
		m_spyFired = !m_isSmartWatch && touchSpy;
		try {
			return super.dispatchTouchEvent(ev);
		} finally {
			// Cleared in finally so that an exception during dispatch cannot leave handlers
			// suppressed.
			m_spyFired = false;
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (autoSize && (lastAspect != IOIOScript.m_aspect)) {
			Runnable r = new ActionRunnable(this,2);
			// The post goes through the script's handler and runs once per change of
			// IOIOScript.m_aspect, not on every layout.
			script.m_Handler.post(r);
			lastAspect = IOIOScript.m_aspect;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

    @Override
    public synchronized boolean onTouchEvent(final MotionEvent event)
    {
        // Handlers run only when at least one is set and the event did not come through the spy
        // dispatch.
        if(!m_spyFired && ((m_sOnTouch!=null)||(m_sOnTouchUp!=null)||(m_sOnTouchMove!=null)||(m_sOnTouchDown!=null)))
        {
            String sCmd = null;
            String sEv = "";
            // Other actions, such as cancel or extra pointers going down, leave sEv empty, so no
            // handler fires.
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    sEv = "Down";
                    sCmd = m_sOnTouchDown;
                    break;
                case MotionEvent.ACTION_MOVE:
                    sEv = "Move";
                    sCmd = m_sOnTouchMove;
                    break;
                case MotionEvent.ACTION_UP:
                    sEv = "Up";
                    sCmd = m_sOnTouchUp;
                    break;
                default:
                    sEv = "";
                    break;
            }
            // X and Y are fractions of the card's size, from 0 to 1 inside the card; screenX and
            // screenY are fractions of the screen. Values for pointers 1 and 2 come from
            // MotionEventHelper even when fewer pointers are down.
            final float x1 = MotionEventHelper.getX(event, 0) / (float)getWidth();
            final float y1 = MotionEventHelper.getY(event, 0) / (float)getHeight();
            final float x2 = MotionEventHelper.getX(event, 1) / (float)getWidth();
            final float y2 = MotionEventHelper.getY(event, 1) / (float)getHeight();
            final float x3 = MotionEventHelper.getX(event, 2) / (float)getWidth();
            final float y3 = MotionEventHelper.getY(event, 2) / (float)getHeight();
 
            final int count = MotionEventHelper.getPointerCount(event);
            
            final float rawX = event.getRawX();
            final float rawY = event.getRawY();
            final float screenX = rawX / (float)IOIOScript.m_screenWidth;
            final float screenY = rawY / (float)IOIOScript.m_screenHeight;
            
            if(null != m_sOnTouch) {
            	// A general touch handler overrides the down, move and up handlers for every
            	// action.
            	sCmd = m_sOnTouch;
            }
            if((sCmd != null) && (sEv.length()>0)) {
                // A card made in a service has the service as its context: the service's script gets the event.
                (context instanceof IOIOScript ? (IEvent)context : ChromeClient.s_this.m_if).OnEvent(m_id,sCmd, "{source:_map[\\\"" + m_id + "\\\"],action:\\\"" + sEv + "\\\",count:" +
                        count + ",X:" + x1 +	
                        ",Y:" + y1 + 
                        ",screenX:" + screenX + 
                        ",screenY:" + screenY + 
                        ",rawX:" + rawX + 
                        ",rawY:" + rawY + 
                        ",x:[" + x1 + "," + x2 + "," + x3 + "]" +
                        ",y:[" + y1 + "," + y2 + "," + y3 + "]}");
            }
        }
		// Without spy mode, touchthrough or hidden cards return the superclass result, which can
		// let touches reach views below. Otherwise the event is consumed.
		if (!touchSpy && (touchThrough || this.getVisibility() == View.INVISIBLE
				|| this.getVisibility() == View.GONE)) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
    }

}
