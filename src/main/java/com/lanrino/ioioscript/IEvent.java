/*
 * A callback interface for script events, errors and debug text, whose overloads differ by
 * payload; the touch code here calls OnEvent with an id, a handler name and the data.
 */
package com.lanrino.ioioscript;

import android.webkit.WebView;

public interface IEvent {

	public void OnEvent(String errMsg);
	public void OnEvent(String aId, int aType, WebView aWebView, boolean aOutgoing);
	public void OnEvent(String id, String fn, String data, int ix);
	public void OnEvent(String id, String fn, String data);
	public void OnEvent(String id, boolean isError);
	public void OnEvent(String id, boolean isError, String message);
	public void OnDebug(String message);
	public void OnControlEvent(String id, String action, String data, int x);
    public void OnError(String err);
}
