/*
 * Stand-in for the ImageGrid plugin (org.androidscript.plugins.imagegrid.ImageGrid), an outside
 * plugin jar that can't be had. PluginIF's loader finds this class on the app's own class path.
 * It does the plugin's work for ImageGridIF: shows a cell's picture (a file, file:// or assets://
 * uri) and keeps the decoded pictures in a memory cache of the given size.
 */
package org.androidscript.plugins.imagegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImageGrid {
	public int width, height;
	public LruCache<String, Bitmap> cache;
	public Context context;

	//Called by PluginIF when it loads the plugin; the grid needs only the context.
	public void Init(Context ctx, Object host) {
		context = ctx;
	}

	public void InitImageLoader(Integer width, Integer height, Integer cacheBytes) {
		this.width = width;
		this.height = height;
		cache = new LruCache<String, Bitmap>(cacheBytes) {
			@Override
			protected int sizeOf(String uri, Bitmap b) { return b.getByteCount(); }
		};
	}

	public void DisplayImage(String uri, ImageView view) {
		Bitmap b = cache.get(uri);
		if (b == null) {
			try {
				byte[] data;
				if (uri.startsWith("assets://")) {
					try (InputStream in = view.getContext().getAssets().open(uri.substring(9))) { data = in.readAllBytes(); }
				} else data = Files.readAllBytes(Paths.get(uri.startsWith("file://") ? uri.substring(7) : uri));
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (b != null) cache.put(uri, b);
			} catch (Exception e) {
				Log.e("ImageGrid", "Can't load " + uri, e);
			}
		}
		view.setImageBitmap(b);
	}

	public void RemoveFromCache(String uri) {
		cache.remove(uri);
	}

	public void ClearCache() {
		cache.evictAll();
	}
}
