/*
 * Holds the state of one script-started download and its optional progress dialog. The constructor
 * merges the caller's options with the theme's progress-bar options and builds the dialog.
 * Download resolves the target folder, packs the request into four strings, starts a DownloadTask
 * and links dialog cancellation to that task. The getters expose progress, size and completion to
 * the script.
 */
package com.lanrino.ioioscript;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Locale;

import unnamed.DownloadCancelListener;
import unnamed.DownloadTask;

public class DownLoadIF implements IBase
{
	public final IEvent callback;
	public ProgressDialog progressDialog;
	/**
	 * volatile so that reads from another thread see the latest written values.
	 */
	public volatile int fileIndex = 0;
	public volatile int fileCount = 1;
	public volatile long bytesRead = 0; 
	public volatile int totalSize = 0;
	public boolean complete = false;
	public String m_id;
	
	public String onDownloadScript;
	public String onCancelScript;
	public String onCompleteScript;
	public String onErrorScript;

	public final String options;
	
	public boolean showDialog = true;
	
	public DownLoadIF (Context context, IEvent eventListener, String options)
	{
		this.callback = eventListener;

		// Theme options are appended after the caller's and the whole string is lower-cased, so
		// flag checks ignore case.
		this.options = (ChromeClient.s_theme.m_progressBarOptions != null ? options + "," + ChromeClient.s_theme.m_progressBarOptions : options).toLowerCase (Locale.ROOT);
		
		if (this.options.contains ("nodialog"))
			this.showDialog = false;
		
		if (this.showDialog)
		{
			if (this.options.contains ("light"))
			{
				progressDialog = new ProgressDialog (context, 3);
			}
			else
			{
				progressDialog = new ProgressDialog (context);
			}
			progressDialog.setMessage ("Downloading...");
			progressDialog.setIndeterminate (true);
			progressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
			
			// "nocancel" stops the back key from cancelling. A touch outside never cancels.
			progressDialog.setCancelable (!this.options.contains ("nocancel"));
			
			progressDialog.setCanceledOnTouchOutside (false);
		}
	}

	public void Download (String urls, String folder, String fileName, String headers)
	{
		String toTemp = Utils.MapPaths (folder, IOIOScript.s_baseDir);
		
		// Order the task reads: URLs, mapped folder, file name, headers.
		String[] array = new String[4];

		//A name or headers the script leaves out come as "undefined": none.
		array[0] = urls;
		array[1] = toTemp;
		array[2] = fileName == null ? null : ChromeClient.nullIfUndefinedOrNull (fileName);
		array[3] = headers == null ? null : ChromeClient.nullIfUndefinedOrNull (headers);

		// Reset before each new download starts.
		complete = false;
		
		DownloadTask task = new DownloadTask (this, 0);
		task.execute (array);
		
		if (showDialog)
		{
			progressDialog.setOnCancelListener (new DownloadCancelListener (this, task));
		}
	}

	@Override
	public void SetId (String id) 
	{
		m_id = id;
	}

	public float GetProgress ()
	{
		// Ratio of bytes read to total size, for example 512 of 2048 gives 0.25.
		return (float)bytesRead / (float)totalSize;
	}

	public float GetSize ()
	{
		return (float)totalSize;
	}

	public boolean IsComplete ()
	{
		return complete;
	}
	
	public void SetOnDownload (String onDownload) 
	{
		onDownloadScript = onDownload;
	}

	public void SetOnCancel (String onCancel) 
	{
		onCancelScript = onCancel;
	}

	public void SetOnComplete (String onComplete) 
	{
		onCompleteScript = onComplete;
	}

	public void SetOnError (String onError) 
	{
		onErrorScript = onError;
	}
}
