package com.lanrino.ioioscript;

import android.webkit.WebView;

/**
 * The record of an object registered with ChromeClient.AddObject.
 */
public class ObjInf
{
	public Object obj;          //The object itself.
	public ObjInf parent;       //The layout it was added to.
	public WebView webView;     //The web view whose script created it.
	public float width;         //Size and options given at creation (RecursiveResize reapplies them).
	public float height;
	public String options;
}
