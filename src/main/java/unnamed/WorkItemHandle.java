package unnamed;

import android.content.Intent;

// Stand-in for androidx JobIntentService's GenericWorkItem: one piece of queued work.
public interface WorkItemHandle {
	Intent getIntent();

	void complete();
}
