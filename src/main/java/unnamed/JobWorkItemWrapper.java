/*
 * Wraps a single JobWorkItem so it can be completed through the host that owns it. Completion
 * takes the host's shared lock and calls completeWork on the host's current JobParameters, so it
 * stays ordered with any code that changes params under the same lock.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemWrapper implements WorkItemHandle {

    public final JobServiceHost host;

    public final JobWorkItem workItem;

    public JobWorkItemWrapper(JobServiceHost jobServiceHost, JobWorkItem jobWorkItem) {
        this.host = jobServiceHost;
        this.workItem = jobWorkItem;
    }

    @Override // unnamed.WorkItemHandle
    public final void complete() {
        synchronized (this.host.lock) {
            JobParameters jobParameters = this.host.params;
            // When the host holds no params, completion does nothing.
            if (jobParameters != null) {
                jobParameters.completeWork(this.workItem);
            }
        }
    }

    @Override // unnamed.WorkItemHandle
    public final Intent getIntent() {
        return this.workItem.getIntent();
    }
}
