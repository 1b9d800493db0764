package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;

// Stand-in for androidx JobIntentService's JobServiceEngineImpl: takes work from the job's
// parameters while the job runs.
public final class JobServiceHost {
	public final Object lock = new Object();
	public JobParameters params;

	public WorkItemHandle dequeueWork() {
		JobWorkItem work;
		synchronized (lock) {
			if (params == null) return null;
			work = params.dequeueWork();
		}
		return work == null ? null : new JobWorkItemWrapper(this, work);
	}
}
