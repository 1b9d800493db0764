package com.lanrino.ioioscript;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Set;

import unnamed.BtBroadcastReceiver;
import unnamed.ClickListener;
import unnamed.ReceiverCompat;
import unnamed.ViewIds;
import unnamed.ItemClickListener;
import unnamed.Layouts;
import unnamed.StringResourceIds;

/**
 * Lists paired devices and devices found in the area during discovery.
 */
public class DeviceListActivity extends Activity {
	// Intent extras
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	public static String EXTRA_DEVICE_NAME = "device_name";
	public static String EXTRA_FILTER = "device_filter";

	// Member fields
	public BluetoothAdapter bluetoothAdapter;
	public ArrayAdapter pairedDevicesAdapter;
	public ArrayAdapter newDevicesAdapter;
	public String addressFilter;
	public String selectedAddress;
	public final ItemClickListener deviceClickListener = new ItemClickListener(this, 1);
	/**
	 * One receiver instance handles both the device-found and discovery-finished broadcasts
	 * registered in onCreate, and onDestroy unregisters it once.
	 */
	public final BtBroadcastReceiver discoveryReceiver = new BtBroadcastReceiver(this, 3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.device_list);

		// Set result CANCELED
		setResult(Activity.RESULT_CANCELED);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The filter extra is read without a null check, and line 122 calls length() on it, so
		// callers must always pass EXTRA_FILTER, even as an empty string.
		addressFilter = extras.getString(EXTRA_FILTER);

		// Initialize the button to perform device discovery
		Button scanButton = (Button) findViewById(ViewIds.button_scan);
		scanButton.setOnClickListener(new ClickListener(this, 2));

		// Initialize array adapters. One for already paired devices and
		// one for newly discovered devices
		pairedDevicesAdapter = new ArrayAdapter(this, Layouts.device_name);
		newDevicesAdapter = new ArrayAdapter(this, Layouts.device_name);

		// Find and set up the ListView for paired devices
		ListView pairedListView = (ListView) findViewById(ViewIds.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(deviceClickListener);

		// Find and set up the ListView for newly discovered devices
		ListView newDevicesListView = (ListView) findViewById(ViewIds.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(deviceClickListener);

		// Register for broadcasts when a device is discovered
		// Register for broadcasts when discovery has finished
		{
			IntentFilter deviceFilter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND
			);

			// From Android O onward, registration goes through ReceiverCompat instead of calling
			// registerReceiver directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ReceiverCompat.registerReceiver(
					this, discoveryReceiver,
					deviceFilter
				);
			} else {
				registerReceiver(discoveryReceiver, deviceFilter);
			}
		}

		{
			IntentFilter finishFilter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED
			);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ReceiverCompat.registerReceiver(
					this, discoveryReceiver,
					finishFilter
				);
			} else {
				registerReceiver(discoveryReceiver, finishFilter);
			}
		}

		// Get the local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// If there are paired devices, add each one to the ArrayAdapter
		boolean anyParied = false;
		if (pairedDevices.size() > 0) {
			findViewById(ViewIds.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// An empty filter accepts every bonded device; otherwise only addresses starting
				// with the filter are listed.
				if (addressFilter.length() == 0 || device.getAddress().startsWith(addressFilter)) {
					pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
					anyParied = true;
				}
			}
		}
		// Also covers bonded devices that exist but all fail the filter, so the list never shows
		// blank.
		if (!anyParied) {
			String noDevices = getResources().getText(StringResourceIds.none_paired).toString();
			pairedDevicesAdapter.add(noDevices);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if (bluetoothAdapter != null) {
			// Discovery keeps running at the adapter level after the activity goes, so it is
			// cancelled here before the receiver is removed.
			bluetoothAdapter.cancelDiscovery();
		}

		// Unregister broadcast listeners
		this.unregisterReceiver(discoveryReceiver);
	}
}
