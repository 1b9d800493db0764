// Stand-in for a file-picker helper library (its PickiT class): copies a chosen cloud document to a local file.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a file-picker helper library: a document chosen from a cloud provider (Drive,
 * Dropbox, OneDrive) has no file path, so it is copied into the app's "Temp" folder on a
 * background thread and the listener gets the local path.
 */
public final class PickitHelper
{
	public final Context context;
	public final PickitListener listener;
	public final Activity activity;
	public boolean notifyOnce = true;
	public boolean startNotified = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PickitHelper(Context context, PickitListener listener, Activity activity)
	{
		this.context = context;
		this.listener = listener;
		this.activity = activity;
	}

	public void getPath(final Uri uri, int sdk)
	{
		listener.PickiTonUriReturned();
		startNotified = false;
		new Thread(new Runnable() { public void run() { copy(uri); } }).start();
	}

	private void copy(Uri uri)
	{
		handler.post(new TaskRunner(this, 11));
		String path = null, reason = null;
		try
		{
			String name = "download";
			long size = -1;
			Cursor c = context.getContentResolver().query(uri, null, null, null, null);
			if(c != null)
			{
				if(c.moveToFirst())
				{
					int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if(i > -1 && c.getString(i) != null) name = c.getString(i);
					i = c.getColumnIndex(OpenableColumns.SIZE);
					if(i > -1 && !c.isNull(i)) size = c.getLong(i);
				}
				c.close();
			}
			File dir = context.getExternalFilesDir("Temp");
			if(dir == null) dir = new File(context.getCacheDir(), "Temp");
			dir.mkdirs();
			File file = new File(dir, name.replace('/', '_'));
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long done = 0;
			int n, last = -1;
			while((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
				done += n;
				final int pc = size > 0 ? (int)(done * 100 / size) : 0;
				if(pc != last) { last = pc; handler.post(new Runnable() { public void run() { listener.PickiTonProgressUpdate(pc); } }); }
			}
			in.close();
			out.close();
			path = file.getAbsolutePath();
		}
		catch(Exception e) { reason = e.toString(); }
		final String fpath = path, freason = reason;
		handler.post(new Runnable() { public void run() { listener.PickiTonCompleteListener(fpath, true, false, fpath != null, freason); } });
	}

	public static boolean deleteDirectory(File dir)
	{
		File[] files = dir.listFiles();
		if(files != null) for(File f : files)
		{
			if(f.isDirectory()) deleteDirectory(f);
			else f.delete();
		}
		return dir.delete();
	}
}
