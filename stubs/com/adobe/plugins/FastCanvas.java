/*
 * Stand-in for FastCanvas (com.adobe.plugins), which is not served: the plugin object. Its
 * commands are handled by GLViewIF.execute, so it only makes sure the canvas queue exists.
 */
package com.adobe.plugins;

import com.lanrino.ioioscript.GLViewIF;

import java.util.concurrent.LinkedBlockingQueue;

public class FastCanvas {
	public Object cordova;
	public Object webView;

	public void initialize(Object cordova, Object webView) {
		this.cordova = cordova;
		this.webView = webView;
		if (GLViewIF.s_messageQueue == null) GLViewIF.s_messageQueue = new LinkedBlockingQueue<>();
	}
}
