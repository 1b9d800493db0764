package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrino.ioioscript.BtSerial;
import com.lanrino.ioioscript.DeviceListActivity;

/**
 * Bluetooth broadcasts. Kind 0: BtSerial discovery (found, finished). Kind 1: BtSerial bond
 * changes. Kind 3: DeviceListActivity's scan list.
 */
public final class BtBroadcastReceiver extends BroadcastReceiver
{
	public final int kind;
	public final DeviceListActivity activity;

	public BtBroadcastReceiver(int kind)
	{
		this(null, kind);
	}

	public BtBroadcastReceiver(DeviceListActivity activity, int kind)
	{
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		switch (kind)
		{
		case 0:
			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				// The prefix filters on the start of the name or of the address.
				String name = device.getName(), addr = device.getAddress();
				String pre = BtSerial.m_sPrefix;
				boolean match = pre == null || pre.length() == 0 || addr.startsWith(pre) || (name != null && name.startsWith(pre));
				// The name is passed URI-encoded so that quotes in it cannot break the script call.
				if (match && BtSerial.m_sStartedEvent != null)
					BtSerial.m_evtObj.OnEvent(BtSerial.m_sStartedEvent + "(decodeURIComponent(\\\"" + Uri.encode(name) + "\\\"),\\\"" + addr + "\\\")");
			}
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && BtSerial.m_sEndedEvent != null)
				BtSerial.m_evtObj.OnEvent(BtSerial.m_sEndedEvent + "()");
			break;

		case 1:
			if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) break;
			int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
			int prev = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
			String args = "(decodeURIComponent(\\\"" + Uri.encode(device.getName()) + "\\\"),\\\"" + device.getAddress() + "\\\")";
			if (state == BluetoothDevice.BOND_BONDED && BtSerial.m_sPairEvent != null)
				BtSerial.m_evtObj.OnEvent(BtSerial.m_sPairEvent + args);
			// A failed pairing also ends in BOND_NONE, but only from BOND_BONDING.
			else if (state == BluetoothDevice.BOND_NONE && prev == BluetoothDevice.BOND_BONDED && BtSerial.m_sUnpairEvent != null)
				BtSerial.m_evtObj.OnEvent(BtSerial.m_sUnpairEvent + args);
			break;

		case 3:
			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				// Paired devices are already in the other list.
				String addr = device.getAddress();
				if (device.getBondState() != BluetoothDevice.BOND_BONDED
						&& (activity.addressFilter.length() == 0 || addr.startsWith(activity.addressFilter)))
					activity.newDevicesAdapter.add(device.getName() + "\n" + addr);
			}
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				activity.setTitle(StringResourceIds.select_device);
				if (activity.newDevicesAdapter.getCount() == 0)
					activity.newDevicesAdapter.add(activity.getResources().getText(StringResourceIds.none_found).toString());
			}
			break;
		}
	}
}
