package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Android 10 and later: a service that uses location in the background must say so when it goes
 * to the foreground.
 */
public final class ForegroundHelper
{
	public static void startForegroundWithLocation(Service service, Notification notification)
	{
		service.startForeground(606, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
	}
}
