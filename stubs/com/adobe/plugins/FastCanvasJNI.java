/*
 * Stand-in for FastCanvas (com.adobe.plugins), which is not served. The library kept its textures
 * in native GL code; here they are bitmaps held for all canvases, and nothing native is loaded.
 */
package com.adobe.plugins;

import android.graphics.Bitmap;

import java.util.HashMap;

public class FastCanvasJNI {
	public static final HashMap<Integer, Bitmap> textures = new HashMap<>();

	/** Frees every texture. */
	public static synchronized void release() {
		for (Bitmap b : textures.values()) b.recycle();
		textures.clear();
	}
}
