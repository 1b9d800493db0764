/*
 * Wraps an absolute-position layout so a script can add, order, remove and animate children and
 * receive touch events on it. The constructor applies layout params and reads option flags
 * (autosize, smartwatch, touchthrough, touchspy); child changes are handed to IOIOScript's Post_
 * helpers. Touch handling runs in two stages sharing only the m_spied flag: dispatchTouchEvent
 * blocks touches while hidden or untouchable and, in touchspy mode, calls onTouchEvent first and
 * sets m_spied so a second call for that event is skipped. onTouchEvent builds a JavaScript object
 * literal of normalized coordinates and passes it to the script callback for the action.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.Locale;

import unnamed.ActionRunnable;
import unnamed.MotionEventHelper;

/**
 * Script wrapper for an AbsoluteLayout.
 */
public class AbsoluteLayoutIF extends AbsoluteLayout implements IBase 
	{	
	/**
	 * Stays null when the layout is built in a service, because the context is then not an
	 * IOIOScript.
	 */
	public IOIOScript script;
	/**
	 * Created on the first Animate call and reused for later ones.
	 */
	public Animate m_anim;
	
	public String m_id;
	public String m_name;
	/**
	 * Script callback fired by FireOnChildChange; null means no event is raised.
	 */
	public String onChildChange;
	public final Context context;
	/**
	 * The smartwatch option makes dispatchTouchEvent skip both spying and the hidden/untouchable
	 * blocking.
	 */
	public boolean m_isSmartWatch;
	
	/**
	 * Script callback names; null turns that event off, and a set m_sOnTouch overrides the
	 * per-action ones in onTouchEvent.
	 */
	public String m_sOnTouchDown;
	public String m_sOnTouchUp;
	public String m_sOnTouchMove;
	public String m_sOnTouch;
	public String m_sOnLongTouch;
	
	public static String TAG = "Nxt";
	public boolean m_touchable = true;
	/**
	 * touchThrough lets touches this layout does not consume pass on to views behind it; touchSpy
	 * makes the layout see every touch before its children do.
	 */
	public boolean touchThrough = false;
	
	/**
	 * With autoSize, onLayout posts an ActionRunnable each time IOIOScript.m_aspect differs from
	 * lastAspect.
	 */
	public boolean autoSize;
	public boolean touchSpy = false;
	public float lastAspect;
	/**
	 * True only between dispatchTouchEvent's spy call to onTouchEvent and the next onTouchEvent
	 * call, which it swallows.
	 */
	private boolean m_spied = false;
	
	/** 
	 * Constructor.
	 */
	public AbsoluteLayoutIF( Context context, String options )
		{
		super( context );		
		this.context = context;
		// Only an activity context is cast to IOIOScript; in a service script stays null.
		if( !ChromeClient.s_isService ) script = (IOIOScript) context;
		// Post_SetLayoutParams gets the options as passed; the flags below are tested on a
		// lowercased copy, so "TouchSpy" and "touchspy" both match.
		IOIOScript.Post_SetLayoutParams( this, options, "Wrap" );
		
		options = options.toLowerCase(Locale.ROOT);
		if( options.contains( "autosize" )) autoSize = true;
		if( options.indexOf("smartwatch") > -1 ) m_isSmartWatch = true; 
		if( options.indexOf("touchthrough") > -1 ) touchThrough = true; 
		if( options.indexOf("touchspy") > -1 ) touchSpy = true; 
		
		// PERSISTENT_ANIMATION_CACHE keeps the drawing cache built for animations instead of
		// discarding it afterwards.
		this.setPersistentDrawingCache( AbsoluteLayout.PERSISTENT_ANIMATION_CACHE );
		}
	
	/**
	 * Adds a child view at the given order.
	 */
	public void AddChild( View vv, int order )
		{
		IOIOScript.Post_AddToView( this, vv, order, null );
		}
	
	/**
	 * Adds a script object as a child at the given order.
	 */
	public void AddChildEx( ObjInf vv, ObjInf parent, int order )
		{
		IOIOScript.Post_AddToView( this, vv, parent, order );		
		}
	
	/** 
	 * Perform a simple animation on the layout.
	 */
	public void Animate( String animType, String in, int duration )
		{	
		//Create the animator on first use.
		if( m_anim==null ) m_anim = new Animate();

		//Start new animation.
		m_anim.Animate( script, this, animType, in, duration );
		}
	  
	/*
	 * Move the given child to top of Z order.
	 * 
	 * @param child The view object to bring to front.
	 */
	public void ChildToFront( View child )
		{
		// bringChildToFront moves the child to the end of the child list, so it draws last and its
		// GetChildOrder index changes; requestLayout and invalidate apply the new order and
		// redraw.
		this.bringChildToFront( child );
		   
	    requestLayout();
	    invalidate();
	    }
    
    
    /**
     * Destroy a child view from the layout.
     */
    public void DestroyChild( View v )
    	{
    	// Passing true destroys the view; RemoveChild passes false and only takes it off screen.
    	IOIOScript.Post_RemoveFromView( this, v, true );
    	}
    
    /**
     * Fire OnChildChange event.
     */
    public void FireOnChildChange( String id )
    	{
    	if( onChildChange != null )
			{
    		// The id is wrapped in pre-escaped quotes, e.g. id b1 gives the script expression
    		// _map["b1"] once the escapes are resolved.
    		String param = "_map[\\\""+id+"\\\"]";
			script.FireEvent( m_id, onChildChange, param );
			}
    	}
    
    /**
     * Get child index in the view.
     */
    public int GetChildOrder( View child ) 
	    {
	    // Returns -1 when the view is not a child of this layout.
	    return this.indexOfChild( child );
	    }
   
    /**
     * Script callable : Removes a view from the layout.
     * Does not destroy the object but removes it from screen.
     */
    public void RemoveChild( View v )
	    {
    	IOIOScript.Post_RemoveFromView( this, v, false );	    			
	    }
	
	@Override
	public void SetId(String name) {	m_id = name; }
	
	/**
	 * Allow margins to be set after creation.
	 * @param left  Left margin (fraction of the display).
	 * @param top   Top margin (fraction of the display).
	 * @param right Right margin (fraction of the display).
	 * @param bottom Bottom margin (fraction of the display).
	 */
	public void SetMargins(float left, float top, float right, float bottom){
		script.Post_SetMargins( this, left, top, right, bottom, null );
	}

	/**
	 * Allow name to be set after creation.
	 * @param name The script name of the layout.
	 */
	public void SetName(String name) { m_name = name; }
	
	/**
	 * Set a callback to be called when a child of the layout changes.
	 * @param callback   The script function to be called.
	 */
	public void SetOnChildChange( String callback  )
		{
		onChildChange = callback;
		}
	
	/**
	 * Set the function to call when this layout is long touched.
	 * @param callback   The script function to be called.
	 */
	public void SetOnLongTouch( String callback  )
		{
		m_sOnLongTouch = callback;
		}
	
	/**
	 * Set the function to call when this layout is touched.
	 * @param callback   The script function to be called.
	 */
	public void SetOnTouch( String callback  )
		{
		m_sOnTouch = callback;
		}

	/**
	 * Set the function to call when a touch goes down on this layout.
	 * @param callback   The script function to be called.
	 */
	public void SetOnTouchDown( String callback  )
		{
		m_sOnTouchDown = callback;
		}

	/**
	 * Set the function to call when a touch moves on this layout.
	 * @param callback   The script function to be called.
	 */
	public void SetOnTouchMove( String callback  )
		{
		m_sOnTouchMove = callback;
		}

	/**
	 * Set the function to call when a touch is released on this layout.
	 * @param callback   The script function to be called.
	 */
	public void SetOnTouchUp( String callback  )
		{
		m_sOnTouchUp = callback;
		}

	/**
	 * Allow padding to be set after creation.
	 * @param left  Left padding (dp).
	 * @param top   Top padding (dp).
	 * @param right Right padding (dp).
	 * @param bottom Bottom padding (dp).
	 */
	public void SetPadding( float left, float top, float right, float bottom ) {
		script.Post_SetPadding( this, left, top, right, bottom );
	}
	
	//Set/clear touch through. 
	public void SetTouchThrough( boolean enable ) {
		touchThrough = enable;
	}
	
	//Set/clear touchable flag.
	public void SetTouchable( boolean touchable ) {
		m_touchable = touchable;
	}

	/**
	 * This is intercepted only to stop touch events for invisible children.
	 */
    @Override
	public boolean dispatchTouchEvent( MotionEvent event )
		{
		// Reset on every event so a flag left over from an earlier spy call cannot swallow this
		// one.
		m_spied = false;
		if( !m_isSmartWatch )
			{
			// The layout's own handler runs before any child sees the event; setting m_spied
			// afterwards makes the next onTouchEvent call return at once, so callbacks fire once
			// per event.
			if( touchSpy ) { onTouchEvent(event); m_spied = true; }
			// Returning true consumes the event, so a hidden or untouchable layout keeps touches
			// from its children and from views behind it.
			if( !m_touchable || getVisibility()==INVISIBLE || getVisibility()==GONE ) 
				{
				if( App.log ) Log.d( TAG, "Blocking touch event for invisible child" );
				return true;
				}
			}
	        
		// Smartwatch layouts reach here directly, with no spying or blocking.
		return super.dispatchTouchEvent( event );
		}
	
    @Override
    public final void onLayout( boolean changed, int l, int t, int r, int b )
   		{
   		// Runs only when the aspect changed since the last post; e.g. rotating the screen changes
   		// m_aspect, so one ActionRunnable is posted to run after this layout pass and later
   		// layouts at the same aspect post nothing. lastAspect starts at 0, so the first layout
   		// posts unless m_aspect is 0.
   		if( autoSize && lastAspect != IOIOScript.m_aspect )
  			{
  			Runnable r2 = new ActionRunnable(this, 0);
  			script.m_Handler.post( r2 );
  			lastAspect = IOIOScript.m_aspect;
  			}
  		super.onLayout( changed, l, t, r, b );
    	} 

    /**
     * Called when view is resized.
     */
    @Override
    public final void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
    }

    /**
     * Handle touch events and send to callback.
     */
	@Override
    public synchronized boolean onTouchEvent( MotionEvent event )
	    {
		// Second call for an event the spy call already handled: consume it without firing
		// callbacks again.
		if( m_spied ) { m_spied = false; return true; }
		// With no touch callback set, no event object is built and only the consume decision at
		// the end applies.
		if( m_sOnTouch != null || m_sOnTouchUp != null || m_sOnTouchMove != null || m_sOnTouchDown != null )
			{
			String cb = null;
			String act = "";
		    int action = event.getAction();
		    // Other actions, such as cancel or extra pointers going down or up, leave act empty,
		    // so no callback fires for them.
		    switch( action )
				{
		    	case MotionEvent.ACTION_DOWN:
		    		cb = m_sOnTouchDown;
		    		act = "Down";
				    break;
		    	case MotionEvent.ACTION_UP:
		    		cb = m_sOnTouchUp;
		    		act = "Up";
				    break;
		    	case MotionEvent.ACTION_MOVE:
		    		cb = m_sOnTouchMove;
		    		act = "Move";
				    break;
		    	}
		
			//Get touch event values.
			float x1 = MotionEventHelper.getX( event, 0 ) / (float)getWidth();
		    float y1 = MotionEventHelper.getY( event, 0 ) / (float)getHeight();
			float x2 = MotionEventHelper.getX( event, 1 ) / (float)getWidth();
		    float y2 = MotionEventHelper.getY( event, 1 ) / (float)getHeight();
			float x3 = MotionEventHelper.getX( event, 2 ) / (float)getWidth();
		    float y3 = MotionEventHelper.getY( event, 2 ) / (float)getHeight();
		    int count = MotionEventHelper.getPointerCount( event );
		
		    //Compute screen relative values.
		    float x0 = event.getRawX();
			float y0 = event.getRawY(); 
			float xs = x0 / IOIOScript.m_screenWidth; 
			float ys = y0 / IOIOScript.m_screenHeight;  
			
			// A general OnTouch callback replaces the per-action one, but still fires only for
			// Down, Up and Move.
			if( m_sOnTouch != null ) cb = m_sOnTouch;
			if( cb != null && act.length()>0 )
			{
				// Builds a JavaScript object literal with pre-escaped quotes: source is
				// _map["id"], X and Y are the first pointer, and the x and y arrays hold three
				// pointers.
				String param = "{source:_map[\\\""+m_id+"\\\"],action:\\\""+act+"\\\",count:"+count;
				param += ",X:"+x1+",Y:"+y1+",screenX:"+xs+",screenY:"+ys+",rawX:"+x0+",rawY:"+y0;
				param += ",x:["+x1+","+x2+","+x3+"],y:["+y1+","+y2+","+y3+"]}"; 
				// A layout made in a service has the service as its context: the service's script gets the event.
				(context instanceof IOIOScript ? (IEvent)context : ChromeClient.s_this.m_if).OnEvent( m_id, cb, param );
			}
		
			}
		    
	    // touchSpy always consumes; otherwise a visible layout without touchThrough consumes, and
	    // any other case returns super's result so an unconsumed touch reaches views underneath.
	    if( touchSpy || (!touchThrough && getVisibility()!=INVISIBLE && getVisibility()!=GONE) ) return true;
	    	return super.onTouchEvent( event ); 
	    }

	/**
	 * Adds a child view at the end of the layout.
	 */
	public void AddChild( View vv )
		{
		IOIOScript.Post_AddToView( this, vv, -1, null );		
		}
	}
