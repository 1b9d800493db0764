package com.lanrino.ioioscript;

import android.content.Context;
import android.content.Intent;

/**
 * Interface class Shows the list of bluetooth devices.
 */
public class BluetoothListIF implements IBase {
    public String m_id;
    public String m_name;
    public final IOIOScript activity;
    public BluetoothListIF(Context ctx, String filter) {
        // The context has to be an IOIOScript, or this cast throws ClassCastException.
        this.activity = (IOIOScript) ctx;

        Intent serverIntent = new Intent(ctx, DeviceListActivity.class);
        serverIntent.putExtra(DeviceListActivity.EXTRA_FILTER, filter);
        // Request code 1. The selection comes back through the activity's onActivityResult, which
        // handles m_sOnBluetoothListClick.
        activity.startActivityForResult(serverIntent, 1); // Go to next activity to select a BT device: onActivityResult()
    }

    @Override
    public void SetId(String id) {
        m_id = id;
    }

    //$ Sets a name shown in the list.
    public void SetName(String name) {
        m_name = name;
    }

    //$ Sets a callback function (event) to handle selections in the list.
    public void SetOnClick(String oc) {
        // The callback is stored on the activity, not on this list object, so the last list
        // created sets it for everyone.
        activity.m_sOnBluetoothListClick = oc;
    }

}
