package com.lanrino.ioioscript;

import android.webkit.WebView;

/**
 * Pairs an event name with the WebView that fired it.
 */
public class EventInf {
	  // event name
	  public final String eventName;
	  // WebView object where the event were fired from
	  public final WebView webView;

	  public EventInf(String event, WebView web) {
	    this.eventName = event;
	    this.webView = web;
	  }

	}
