/*
 * Runs one of two background jobs, chosen by type. Type 0 downloads a list of URLs into a folder
 * for a DownLoadIF, updating its progress dialog and firing its script events through the
 * callback. Other types drain a JobIntentService's work queue and then call its c() method.
 * AsyncTask calls onPreExecute, doInBackground, onProgressUpdate and onPostExecute in that order;
 * type-specific work is dispatched in each of them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.DownLoadIF;
import com.lanrino.ioioscript.IEvent;
import com.lanrino.ioioscript.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends AsyncTask {
	// 0: downloads files for a DownLoadIF; otherwise processes the work queue of a JobIntentService
	public final int type;

	/**
	 * Cast to DownLoadIF for type 0 and to JobIntentService otherwise.
	 */
	public final Object target;

	public DownloadTask(Object target, int type) {
		super();
		this.type = type;
		this.target = target;
	}

	@Override 
	public final Object doInBackground(Object[] args) {
		switch (this.type) {
			case 0:
				// Layout: [0] comma-separated URLs, [1] target folder, [2] optional file name, [3]
				// optional headers as name=value pairs joined by '|'.
				String[] params = (String[]) args;
				DownLoadIF downLoadIF = (DownLoadIF) this.target;
				String[] urls = params[0].split(",");
				String folder = params[1] + "/";
				String fileName = params[2];
				String headers = params[3];
				// fileCount and fileIndex feed the overall progress percentage.
				downLoadIF.fileCount = urls.length;
				downLoadIF.fileIndex = 0;
				for (int i = 0; i < urls.length; i++) {
					String url = urls[i].trim();
					if (App.log) {
						Log.d("Nxt", "  Downloading " + url);
					}
					// Defaults to the text after the last '/', so ".../a/b.zip" saves as "b.zip".
					String name = url.substring(url.lastIndexOf("/") + 1);
					// With several URLs, files are named by index ("0", "1", …); with one URL, the
					// given name is used.
					if (fileName != null) {
						name = urls.length > 1 ? i + "" : fileName;
					}
					HttpURLConnection httpURLConnection = null;
					InputStream inputStream = null;
					OutputStream outputStream = null;
					try {
						// Characters in the allowed set are kept, so existing %XX escapes and URL
						// separators survive while spaces become %20.
						String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
						if (App.log) {
							Log.d("Nxt", "encoded url:" + encodedUrl);
						}
						httpURLConnection = (HttpURLConnection) new URL(encodedUrl).openConnection();
						httpURLConnection.setRequestProperty("charset", "utf-8");
						if (headers != null && headers.length() > 0) {
							for (String header : headers.split("\\|")) {
								// A header with no "=" is sent with an empty value.
								String[] pair = header.split("=", 2);
								httpURLConnection.setRequestProperty(pair[0], pair.length > 1 ? pair[1] : "");
							}
						}
						httpURLConnection.connect();
						int response = httpURLConnection.getResponseCode();
						// Only 200 counts as success; any other code sends a status such as "404
						// Not Found" to onErrorScript and moves on to the next URL.
						if (response == 200) {
							// getContentLength returns -1 when the size is unknown, which turns
							// off progress updates below.
							downLoadIF.totalSize = httpURLConnection.getContentLength();
							String headerField = httpURLConnection.getHeaderField("Content-Disposition");
							if (headerField != null && headerField.indexOf("=") != -1) {
								// The header name replaces the chosen name only when that name has
								// no dot, as with index names.
								if (!name.contains(".")) {
									// The name is a quoted string or runs to the next ';'.
									name = headerField.split("=")[1].replaceFirst("^\\s*(\"[^\"]*\"|[^;]*).*", "$1").trim();
								}
								name = name.replace("\"", "");
								// Dropping everything up to the last '/' keeps the file inside the
								// target folder.
								name = name.substring(name.lastIndexOf('/') + 1);
							}
							String filePath = folder + name;
							inputStream = httpURLConnection.getInputStream();
							outputStream = new FileOutputStream(filePath);
							byte[] buffer = new byte[4096];
							downLoadIF.bytesRead = 0L;
							while (true) {
								int count = inputStream.read(buffer);
								if (count == -1) {
									break;
								}
								// Checked after every read and before writing, so a cancel deletes
								// the partial file and fires onCancelScript.
								if (isCancelled()) {
									inputStream.close();
									if (App.log) {
										Log.d("Nxt", "  Download cancelled. Deleting " + filePath);
									}
									Utils.DeleteFile(filePath, "");
									String cancelEvent = downLoadIF.onCancelScript;
									if (cancelEvent != null) {
										// The path is wrapped in escaped quotes so the callback
										// can embed it as a string literal.
										downLoadIF.callback.OnEvent(downLoadIF.m_id, cancelEvent, "\\\"" + filePath + "\\\"");
									}
									// streams and connection are closed in finally
									return null;
								}
								downLoadIF.bytesRead += (long) count;
								if (downLoadIF.totalSize > 0) {
									// Integer percentage across all files: with fileCount 2,
									// fileIndex 1, bytesRead 500 and totalSize 1000, 100/2=50 plus
									// 50000/2000=25 gives 75.
									publishProgress(new Integer[]{Integer.valueOf((int) (downLoadIF.fileIndex * 100 / downLoadIF.fileCount
											+ downLoadIF.bytesRead * 100L / (downLoadIF.totalSize * downLoadIF.fileCount)))});
								}
								outputStream.write(buffer, 0, count);
							}
							String downloadEvent = downLoadIF.onDownloadScript;
							if (downloadEvent != null) {
								downLoadIF.callback.OnEvent(downLoadIF.m_id, downloadEvent, "\\\"" + filePath + "\\\"");
							}
						} else {
							String status = response + " " + httpURLConnection.getResponseMessage();
							if (App.log) {
								Log.d("Nxt", status);
							}
							String errorEvent = downLoadIF.onErrorScript;
							if (errorEvent != null) {
								downLoadIF.callback.OnEvent(downLoadIF.m_id, errorEvent, "\\\"" + status + "\\\"");
							}
						}
					} catch (Exception e) {
						if (App.log) {
							Log.d("Nxt", "Download exception: " + e.toString());
						}
						String errorEvent = downLoadIF.onErrorScript;
						if (errorEvent != null) {
							downLoadIF.callback.OnEvent(downLoadIF.m_id, errorEvent, "\\\"" + e.toString() + "\\\"");
						}
						e.toString();
					} finally {
						// The connection is disconnected even if closing a stream throws.
						try {
							if (outputStream != null) {
								outputStream.close();
							}
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (IOException ignored) {
						}
						if (httpURLConnection != null) {
							httpURLConnection.disconnect();
						}
					}
					// Stops before fileIndex advances, so complete stays false after a cancel.
					if (isCancelled()) {
						return null;
					}
					((DownLoadIF) this.target).fileIndex++;
				}
				((DownLoadIF) this.target).complete = true;
				return null;
			default:
				// Takes work from the host g when present, otherwise from the list k, and stops
				// when nothing is left.
				while (true) {
					JobIntentService jobIntentService = (JobIntentService) this.target;
					WorkItemHandle workItem = null;
					JobServiceHost jobServiceHost = jobIntentService.g;
					if (jobServiceHost != null) {
						workItem = jobServiceHost.dequeueWork();
					} else {
						// Holding k's lock makes the size check and the removal one step.
						synchronized (jobIntentService.k) {
							if (jobIntentService.k.size() > 0) {
								workItem = (WorkItemHandle) jobIntentService.k.remove(0);
							}
						}
					}
					if (workItem == null) {
						return null;
					}
					JobIntentService service = (JobIntentService) this.target;
					workItem.getIntent();
					// Each item is completed only after b() returns.
					service.b();
					workItem.complete();
				}
		}
	}

	@Override 
	public void onCancelled(Object obj) {
		switch (this.type) {
			// The queue-draining task calls c() whether it is cancelled or finishes normally.
			case 1:
				((JobIntentService) this.target).c();
				return;
			default:
				super.onCancelled(obj);
				return;
		}
	}

	@Override 
	public final void onPostExecute(Object obj) {
		switch (this.type) {
			case 0:
				String error = (String) obj;
				DownLoadIF downLoadIF = (DownLoadIF) this.target;
				boolean showProgress = downLoadIF.showDialog;
				IEvent callback = downLoadIF.callback;
				// The dialog is dismissed before any script event fires.
				if (showProgress) {
					downLoadIF.progressDialog.dismiss();
				}
				// A non-null result fires onErrorScript; a null result fires onCompleteScript.
				if (error != null) {
					if (App.log) {
						Log.d("Nxt", "Error result: ".concat(error));
					}
					String errorEvent = downLoadIF.onErrorScript;
					if (errorEvent != null) {
						callback.OnEvent(downLoadIF.m_id, errorEvent, "\\\"" + error + "\\\"");
					}
				} else {
					String completeEvent = downLoadIF.onCompleteScript;
					if (completeEvent != null) {
						callback.OnEvent(downLoadIF.m_id, completeEvent, "");
					}
				}
				break;
			default:
				((JobIntentService) this.target).c();
		}
	}

	@Override 
	public void onPreExecute() {
		switch (this.type) {
			case 0:
				super.onPreExecute();
				DownLoadIF downLoadIF = (DownLoadIF) this.target;
				if (downLoadIF.showDialog) {
					ProgressDialog progressDialog = downLoadIF.progressDialog;
					// Resetting to 0 keeps a reused dialog from showing the previous download's
					// progress.
					progressDialog.setProgress(0);
					progressDialog.show();
				}
				break;
			default:
				super.onPreExecute();
		}
	}

	@Override 
	public void onProgressUpdate(Object[] values) {
		switch (this.type) {
			case 0:
				Integer[] progress = (Integer[]) values;
				super.onProgressUpdate(progress);
				DownLoadIF downLoadIF = (DownLoadIF) this.target;
				boolean showProgress = downLoadIF.showDialog;
				ProgressDialog progressDialog = downLoadIF.progressDialog;
				if (showProgress) {
					// Turned off on the first update; a maximum of 100 matches the percentage
					// computed in doInBackground.
					progressDialog.setIndeterminate(false);
					progressDialog.setMax(100);
					progressDialog.setProgress(progress[0].intValue());
				}
				break;
			default:
				super.onProgressUpdate(values);
		}
	}
}
