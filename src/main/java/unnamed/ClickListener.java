package unnamed;

import android.view.View;

import com.lanrino.ioioscript.DeviceListActivity;

/**
 * DeviceListActivity's scan button (kind 2): starts a fresh discovery and hides the button.
 */
public final class ClickListener implements View.OnClickListener
{
	public final DeviceListActivity activity;
	public final int kind;

	public ClickListener(DeviceListActivity activity, int kind)
	{
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(View v)
	{
		activity.setTitle(StringResourceIds.scanning);
		// A running scan is cancelled so that startDiscovery begins a new one.
		if (activity.bluetoothAdapter.isDiscovering())
			activity.bluetoothAdapter.cancelDiscovery();
		activity.bluetoothAdapter.startDiscovery();
		v.setVisibility(View.GONE);
	}
}
