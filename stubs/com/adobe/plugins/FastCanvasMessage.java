/*
 * Stand-in for FastCanvas (com.adobe.plugins), which is not served: one command from the script
 * to the canvas renderer, queued in GLViewIF.s_messageQueue.
 */
package com.adobe.plugins;

import unnamed.ScriptCallback;

public class FastCanvasMessage {
	public enum Type { SET_BACKGROUND, LOAD, UNLOAD, RENDER, SET_ORTHO, CAPTURE }

	public final Type type;
	public String drawCommands;
	public String url;
	public int textureID;
	public int width;
	public int height;
	public int x;
	public int y;
	public ScriptCallback callbackContext;

	public FastCanvasMessage(Type type) {
		this.type = type;
	}
}
