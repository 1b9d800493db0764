// Stand-in for androidx.core's JobIntentService: a Service with its queue of work.
package androidx.core.app;

import android.app.Service;

import java.util.ArrayList;

import unnamed.JobServiceHost;

public abstract class JobIntentService extends Service
{
	public JobServiceHost g;	//the job service's queue, when run as a job
	public final ArrayList k = new ArrayList();	//work queued locally

	//handles one work item
	public abstract void b();

	//the work processor finished
	public void c() { }
}
