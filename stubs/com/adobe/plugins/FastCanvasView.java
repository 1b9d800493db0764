/*
 * Stand-in for FastCanvas (com.adobe.plugins), which is not served: the canvas view. The library
 * drew with OpenGL from native code; this one draws the same commands with android.graphics into
 * a frame bitmap, so it needs no EGL. Like a GL view in continuous mode it takes the queued
 * messages (GLViewIF.copyMessageQueue) about every frame while it is attached.
 *
 * A render message's drawCommands are commands split by ';', each a letter and comma-separated
 * numbers, in canvas coordinates (see SET_ORTHO):
 *   d<texture>,<sx>,<sy>,<sw>,<sh>,<dx>,<dy>,<dw>,<dh>  draw part of a texture into a rectangle
 *   t<a>,<b>,<c>,<d>,<e>,<f>  set the transform (as canvas setTransform)
 *   m<a>,<b>,<c>,<d>,<e>,<f>  apply a transform (as canvas transform)
 *   a<alpha>  set the alpha, 0 to 1
 *   v  save the transform and alpha      r  restore them
 */
package com.adobe.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.lanrino.ioioscript.GLViewIF;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.LinkedList;

import unnamed.CallResult;

public class FastCanvasView extends View implements Runnable {
	public final LinkedList<FastCanvasMessage> messages = new LinkedList<>();
	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	public Bitmap frame;
	public int background = Color.BLACK;
	public int orthoWidth, orthoHeight;
	public boolean attached;

	public FastCanvasView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		post(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	/** One frame: handles the queued messages, then comes back while the queue lives. */
	@Override
	public void run() {
		if (!attached || !GLViewIF.copyMessageQueue(messages)) return;
		boolean drawn = false;
		while (!messages.isEmpty()) drawn |= handle(messages.poll());
		if (drawn) invalidate();
		postDelayed(this, 16);
	}

	public boolean handle(FastCanvasMessage m) {
		try {
			switch (m.type) {
				case SET_BACKGROUND:
					String c = m.drawCommands.trim();
					background = Color.parseColor(c.startsWith("#") ? c : "#" + c);
					return false;
				case LOAD: {
					Bitmap b = load(m.url);
					synchronized (FastCanvasJNI.class) {
						Bitmap old = FastCanvasJNI.textures.put(m.textureID, b);
						if (old != null && old != b) old.recycle();
					}
					if (m.callbackContext != null) m.callbackContext.sendResult(b != null ? new CallResult() : new CallResult(10, "Could not load " + m.url));
					return false;
				}
				case UNLOAD:
					synchronized (FastCanvasJNI.class) {
						Bitmap old = FastCanvasJNI.textures.remove(m.textureID);
						if (old != null) old.recycle();
					}
					return false;
				case SET_ORTHO:
					orthoWidth = m.width;
					orthoHeight = m.height;
					return false;
				case RENDER:
					render(m.drawCommands);
					return true;
				case CAPTURE:
					capture(m);
					return false;
			}
		} catch (Exception e) {
			Log.e("Nxt", "FastCanvas " + m.type + " failed", e);
			if (m.callbackContext != null) m.callbackContext.sendResult(new CallResult(10, e.toString()));
		}
		return false;
	}

	/** A texture from a file path, or else from the app's assets. */
	public Bitmap load(String url) throws Exception {
		if (url.startsWith("/")) {
			byte[] data = Files.readAllBytes(Paths.get(url));
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		try (InputStream in = getContext().getAssets().open(url)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	public void render(String commands) {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0) return;
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h)
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(background);
		// The script draws in ortho units, stretched over the view.
		Matrix base = new Matrix();
		if (orthoWidth > 0 && orthoHeight > 0) base.setScale(w / (float) orthoWidth, h / (float) orthoHeight);
		Matrix matrix = new Matrix();
		int alpha = 255;
		ArrayDeque<Object[]> saved = new ArrayDeque<>();
		for (String cmd : commands.split(";")) {
			if (cmd.length() == 0) continue;
			float[] v = numbers(cmd.substring(1));
			switch (cmd.charAt(0)) {
				case 'd': {
					Bitmap tex = FastCanvasJNI.textures.get((int) v[0]);
					if (tex == null || tex.isRecycled()) break;
					Matrix all = new Matrix(matrix);
					all.postConcat(base);
					canvas.save();
					canvas.concat(all);
					paint.setAlpha(alpha);
					canvas.drawBitmap(tex, new Rect((int) v[1], (int) v[2], (int) (v[1] + v[3]), (int) (v[2] + v[4])),
							new RectF(v[5], v[6], v[5] + v[7], v[6] + v[8]), paint);
					canvas.restore();
					break;
				}
				case 't':
					matrix.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
					break;
				case 'm': {
					Matrix t = new Matrix();
					t.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
					matrix.preConcat(t);
					break;
				}
				case 'a':
					alpha = Math.max(0, Math.min(255, Math.round(v[0] * 255)));
					break;
				case 'v':
					saved.push(new Object[]{new Matrix(matrix), alpha});
					break;
				case 'r':
					if (!saved.isEmpty()) {
						Object[] s = saved.pop();
						matrix.set((Matrix) s[0]);
						alpha = (Integer) s[1];
					}
					break;
			}
		}
	}

	public static float[] numbers(String s) {
		if (s.length() == 0) return new float[0];
		String[] parts = s.split(",");
		float[] v = new float[parts.length];
		for (int k = 0; k < parts.length; k++) v[k] = Float.parseFloat(parts[k].trim());
		return v;
	}

	/** Saves a part of the last frame (width or height -1: to the edge) as PNG, or JPEG by its name. */
	public void capture(FastCanvasMessage m) throws Exception {
		if (frame == null) throw new IllegalStateException("Nothing rendered yet");
		int w = m.width < 0 ? frame.getWidth() - m.x : m.width;
		int h = m.height < 0 ? frame.getHeight() - m.y : m.height;
		Bitmap part = Bitmap.createBitmap(frame, m.x, m.y, w, h);
		try (FileOutputStream out = new FileOutputStream(m.url)) {
			boolean jpeg = m.url.toLowerCase().endsWith(".jpg") || m.url.toLowerCase().endsWith(".jpeg");
			part.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
		}
		if (m.callbackContext != null) m.callbackContext.sendResult(new CallResult(1, m.url));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null) canvas.drawBitmap(frame, 0, 0, null);
		else canvas.drawColor(background);
	}
}
