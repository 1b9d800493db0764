// Stand-in for com.turbomanage.httpclient.android.AsyncTaskFactory (not served). The app only
// creates one and hands it to its HttpClientAsync, which runs each request on its own thread.
package com.turbomanage.httpclient.android;

public class AsyncTaskFactory {
}
