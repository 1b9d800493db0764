package unnamed;

import android.view.View;

// Stand-in for androidx.core's OnReceiveContentListener: returns what it did not consume.
public interface ReceiveContentListener
{
	ContentPayload onReceiveContent(View view, ContentPayload payload);
}
