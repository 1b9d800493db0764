package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrino.ioioscript.DeviceListActivity;

/**
 * A device row in DeviceListActivity (kind 1) was chosen: return its name and address.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener
{
	public final DeviceListActivity activity;
	public final int kind;

	public ItemClickListener(DeviceListActivity activity, int kind)
	{
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Discovery is costly and we are about to connect.
		activity.bluetoothAdapter.cancelDiscovery();

		// Rows read "name\naddress"; the MAC is the last 17 characters.
		String info = ((TextView) view).getText().toString();
		String address = info.substring(info.length() - 17);
		int nl = info.indexOf('\n');
		String name = nl > 0 ? info.substring(0, nl) : "";
		activity.selectedAddress = address;

		Intent intent = new Intent();
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_NAME, name);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
