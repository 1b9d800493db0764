/*
 * A FastCanvasView that scripts drive with named actions. Execute parses a JSON argument string,
 * and execute turns each action into a FastCanvasMessage added to the static s_messageQueue.
 * copyMessageQueue drains that queue into a caller's list, and Release runs when the view leaves
 * its window: it releases FastCanvasJNI and drops the queue. While s_messageQueue is null, execute
 * queues nothing and copyMessageQueue returns false. Touches are sent as an object literal to
 * m_event under a handler name.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.plugins.FastCanvasJNI;
import com.adobe.plugins.FastCanvasMessage;
import com.adobe.plugins.FastCanvasView;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.MotionEventHelper;
import unnamed.CallResult;
import unnamed.GLUtil;
import unnamed.ScriptCallback;

public class GLViewIF  extends FastCanvasView implements IBase
{
    public static GLViewIF s_GLView;
    /**
     * Shared by all instances; nothing here creates the queue, and Release sets it to null.
     */
    public static LinkedBlockingQueue<FastCanvasMessage> s_messageQueue;
    public IEvent m_event;
    /**
     * Given to every ScriptCallback that Execute builds.
     */
    public GLUtil m_pluginInterface;
    public String m_id;
    /**
     * Defaults to false, so touches are refused until SetTouchable(true) is called.
     */
    public boolean m_touchable;
    public String m_sOnTouchUp, m_sOnTouchDown, m_sOnTouchMove, m_sOnTouch;
    // Set by JavaScriptInterface.CreateGLView; nothing here reads them yet
    public boolean m_needsInit, isGLView;
    public IOIOScript m_owner;
      
    public GLViewIF(Context context) {
		super(context);
	}
    
    /**
     * Uses non-blocking poll, so it returns as soon as the queue is empty. Messages keep their
     * queue order, and any added after the last poll wait for the next call.
     */
    public static boolean copyMessageQueue(LinkedList<FastCanvasMessage> list) {
        if (s_messageQueue == null) {return false;}
        while(true) {
            FastCanvasMessage want = s_messageQueue.poll();
            if (want == null) {break;}
            list.add(want);
        }
        return true;
    }
    
	/**
	 * argString must be JSON array text such as ["url",3]; an empty string means no arguments.
	 * Malformed text throws JSONException before anything is queued, and the boolean from execute
	 * is not passed back.
	 */
	public void Execute(String fn, String afterFn, String action, String argString) throws JSONException
	{
		if (App.log) Log.d("Nxt", "Execute:" + action + " " + argString);
		ScriptCallback callbackContext = new ScriptCallback(fn, m_pluginInterface);
		JSONArray args = argString.length() > 0 ? new JSONArray(argString) : new JSONArray();
	    execute(action, args, callbackContext);
	}

	/**
	 * Once the queue is null, execute ignores commands until another queue is set.
	 */
	public void Release() 
    {
        if (App.log) Log.d("Nxt", "!!!!!!!!!!! RELEASING !!!!!!!!!!!!!");
        FastCanvasJNI.release();
        s_messageQueue = null;
    }
    
    @Override
    public final void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	Release();
    }
    
    /**
     * Returns true when an action was queued or answered, and false for an unknown action or bad
     * arguments; a null queue returns true with nothing queued.
     */
    public boolean execute(String action, JSONArray args, ScriptCallback callbackContext)
    {
        if (s_messageQueue == null) {
            if (App.log) Log.i("Nxt", "FastCanvas messageQueue is NULL in execute.");
            return true;
        }

        try {
            if (action.equals("setBackgroundColor")) 
            {

                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.SET_BACKGROUND);
                String colorString = args.getString(0);
                message.drawCommands = colorString;
                if (App.log) Log.i("Nxt", "FastCanvas queueing set background color " + message.drawCommands);
                s_messageQueue.add(message);
                return true;
            } 
            else if (action.equals("loadTexture")) 
            {

                // Takes the url at index 0 and an integer texture id at index 1; the callback
                // travels with the message so its handler can answer the script.
                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.LOAD);
                message.url = args.getString(0);
                message.textureID = args.getInt(1);
                message.callbackContext = callbackContext;
                if (App.log) Log.i("Nxt", "FastCanvas queueing load texture " + message.textureID + ", " + message.url);
                s_messageQueue.add(message);
                return true;
            }
            else if (action.equals("unloadTexture")) 
            {

                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.UNLOAD);
                message.textureID = args.getInt(0);
                if (App.log) Log.i("Nxt", "FastCanvas queueing unload texture " + message.textureID);
                s_messageQueue.add(message);
                return true;
            }
            else if (action.equals("render")) 
            {

                if (App.log) Log.i("Nxt", "Adding render command");
                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.RENDER);
                message.drawCommands = args.getString(0);
                s_messageQueue.add(message);
                return true;
            } 
            else if (action.equals("setOrtho")) 
            {

                // Both arguments must be integers, or getInt throws and the catch below returns
                // false.
                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.SET_ORTHO);
                int width = args.getInt(0);
                int height = args.getInt(1);
                message.width = width;
                message.height = height;

                if (App.log) Log.i("Nxt", "FastCanvas queueing setOrtho, width=" + message.width + ", height=" + message.height);
                s_messageQueue.add(message);
                return true;
            } 
            else if (action.equals("capture")) 
            {
                // args[4] is appended to the external storage path, so it should begin with '/'.
                // For example, "/shots/a.png" gives <storage>/shots/a.png, and the folder
                // <storage>/shots is created if it is missing.
                String path = Environment.getExternalStorageDirectory() + args.getString(4);

                File directory = new File(path.substring(0, path.lastIndexOf('/')));
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    // If the folder can't be created, the callback gets an error result and
                    // nothing is queued.
                    callbackContext.sendResult(new CallResult(10, "Could not create directory"));
                    return true;
                }

                FastCanvasMessage message = new FastCanvasMessage(FastCanvasMessage.Type.CAPTURE);
                message.x = args.optInt(0, 0);
                message.y = args.optInt(1, 0);
                message.width = args.optInt(2, -1);
                message.height = args.optInt(3, -1);
                message.url = path;
                if (App.log) Log.i("Nxt", "FastCanvas queueing capture");

                if (callbackContext != null) {
                    message.callbackContext = callbackContext;
                }
                s_messageQueue.add(message);
                return true;
            } else if (action.equals("isAvailable")) {
                // Answered at once with a default CallResult, without adding to the queue.
                callbackContext.sendResult(new CallResult());
                return true;
            }

            if (App.log) Log.i("Nxt", "FastCanvas unknown execute action " + action);
            return false;

        } catch (Exception e) {
            // Reached for missing or mistyped arguments among other errors; the arguments are
            // rejoined only for the log, and an empty string is used if joining fails too.
            String argString;
            try {
                argString = args.join(",");
            } catch (Exception fe) {
                argString = "";
            }
            Log.e("Nxt", "Unexpected error parsing execute parameters for action " + action + "(" + argString + ")", e);

            return false;
        }
    }
    
    @Override
    public synchronized boolean onTouchEvent(MotionEvent m) 
    { 
        // Returning false leaves the event to other views when this one is untouchable or hidden;
        // otherwise the event is always consumed at the end, even with no handler set.
        if (!m_touchable || getVisibility() == View.INVISIBLE || getVisibility() == View.GONE)
            return false;

        if (m_sOnTouch != null || m_sOnTouchUp != null || m_sOnTouchMove != null || m_sOnTouchDown != null)
        {
        	String caption = "", on = null;
        	
	        // Only DOWN, MOVE and UP set a caption; other actions fire nothing.
	        switch (m.getAction()) 
	        {
		    	case MotionEvent.ACTION_DOWN: on = m_sOnTouchDown; caption = "Down"; break;
		    	case MotionEvent.ACTION_MOVE: on = m_sOnTouchMove; caption = "Move"; break;
		    	case MotionEvent.ACTION_UP: on = m_sOnTouchUp; caption = "Up"; break;
	        }
	    	
            // Positions become fractions of the view size as in the frame layout, but the payload
            // carries no screen or raw coordinates.
            float  X0 = MotionEventHelper.getX(m, 0) / getWidth();
            float  Y0 = MotionEventHelper.getY(m, 0) / getHeight();
            float  X1 = MotionEventHelper.getX(m, 1) / getWidth();
            float  Y1 = MotionEventHelper.getY(m, 1) / getHeight();
            float  X2 = MotionEventHelper.getX(m, 2) / getWidth();
            float  Y2 = MotionEventHelper.getY(m, 2) / getHeight();
    		int touches = MotionEventHelper.getPointerCount(m);
            
        	if (m_sOnTouch != null) on = m_sOnTouch; // the general handler overrides the action-specific one
            
        	if (on != null && caption.length() > 0) 
        	{
        		// m_event must be set before the first touch that has a handler.
        		m_event.OnEvent(m_id, on,
						"{source:_map[\\\"" + m_id + "\\\"],"
						+ "action:\\\"" + caption + "\\\","
						+ "count:" + touches
						+ ",X:" + X0 + ",Y:" + Y0
						+ ",x:[" + X0 + "," + X1 + "," + X2 + "],"
						+ "y:[" + Y0 + "," + Y1 + "," + Y2 + "]"
						+ "}");
            }
        }
	   	
	   	return true;
    }

	public void SetId(String id) 
	{ 
		m_id = id; 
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
	
	public void SetTouchable(boolean set) 
	{ 
		m_touchable = set; 
	}
}
