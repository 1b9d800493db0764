package unnamed;

import android.view.View;

// Stand-in for the container and host calls androidx's fragment host answers.
public interface HostCallbacks {
	View findViewById(int id);

	boolean hasDecorView();

	void onReportDrawn();
}
