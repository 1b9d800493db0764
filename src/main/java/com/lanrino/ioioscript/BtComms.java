package com.lanrino.ioioscript;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

import unnamed.BtServerThread;

/**
 * Class for handling the bluetooth serial communication.
 */
public class BtComms {
    public BluetoothDevice device;
    // Member fields
    public final BluetoothAdapter adapter;
    public BluetoothSocket socket;
    public String m_address;
    public String m_name;
    public OutputStream outputStream;
    public InputStream inputStream;
    public BtSerial serial;
    public BtServerThread listenThread;
    public String listenName;

    public BtComms(final Context c) {
        adapter = BluetoothAdapter.getDefaultAdapter();  // use BT by default!
    }

    //$ Closes the bluetooth socket.
    public void Close() {
        try {
            if (socket == null) return;
            socket.close();  // could also close the in and out streams!
            socket = null;
        } catch (IOException e) {
            Log.e("Nxt", "Failed to close socket.", e);
        }
    }

    //$ Returns address for an existing paired device. Returns null in case of failure.
    public String GetAddress(String name) {
        if (App.log) Log.d("Nxt", "Finding BT address for " + name);

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (final BluetoothDevice btd : bondedDevices) {
            // Matching is case-insensitive, and the first paired device whose name matches wins.
            if (name.equalsIgnoreCase(btd.getName())) {
                return btd.getAddress();
            }
        }
        return null;
    }

    //$ Returns true if a bluetooth device is connected.
    public boolean IsConnected() {
        // True only while a socket object is held. It is set before connect() and cleared by
        // Close() on any failure.
        return socket != null;
    }

    //$ Returns true if Bluetooth is enabled.
    public boolean IsEnabled() {
        return adapter.isEnabled();
    }

    //$ Finds the specified device (by name or address) between paired bluetooth devices.
    public boolean IsFound(String name) {
        if (App.log) Log.d("Nxt", "Finding BT device.");

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (final BluetoothDevice btd : bondedDevices) {
            if (name.equalsIgnoreCase(btd.getName()) || name.equalsIgnoreCase(btd.getAddress())) {
                return true;
            }
        }
        return false;
    }

    //$ Starts listening for connections.
    public void Listen(String name, BtSerial s) {
        listenName = name;
        serial = s;
        listenThread = new BtServerThread(this);
        listenThread.start();
    }

    //$ Connects to a bluetooth device.
    public boolean Open(String name, int port) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final BluetoothAdapter a = adapter;
        try {
            Close();  // close first old connection
            if (!a.isEnabled()) {
                if (App.log) Log.d("Nxt", "Bluetooth not enabled!");
                return false;
            }

            String addr = name;
            // A value with no colon is taken as a device name and resolved through the paired
            // devices. A name that isn't found yields null and the method returns false.
            if (addr.indexOf(":") == -1) addr = GetAddress(name);  // user specified the BT name, so convert to address

            device = addr != null ? a.getRemoteDevice(addr) : null;

            if (device == null) {
                if (App.log) Log.d("Nxt", "Bluetooth device '" + addr + "' not found!");
                return false;
            }
            if (App.log) Log.d("Nxt", "Opening BT socket...");

            // The standard Serial Port Profile UUID, used only for the secure service-record
            // connection when port is 0.
            UUID uid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            if (port == 0) {
                if (App.log) Log.d("Nxt", "Connecting with createRfcommSocketToServiceRecord.");
                socket = device.createRfcommSocketToServiceRecord(uid);
            } else {
                if (App.log) Log.d("Nxt", "Connecting with createInsecureRfcommSocket.");
                // createInsecureRfcommSocket is reached through reflection and connects to a fixed
                // RFCOMM channel. Any non-positive port other than 0 falls back to channel 1.
                Method m = device.getClass().getMethod(
                        "createInsecureRfcommSocket", new Class[]{int.class});
                // Reflection failures are not caught here and propagate to the caller through the
                // declared exceptions.
                socket = (BluetoothSocket) m.invoke(device, port>0?port:1);  // create an unsecure channel!
            }

            // Blocks the calling thread. On IOException the socket is closed and false is
            // returned.
            socket.connect();  // stalls until Bluetooth connection is established or fails

            this.outputStream = socket.getOutputStream();
            this.inputStream = socket.getInputStream();
            m_name = device.getName();
            m_address = device.getAddress();

            if (App.log) Log.d("Nxt", "Connected.");
        } catch (IOException e) {
            Log.e("Nxt", "Connection failed!", e);
            Close();
            return false;
        }
        return true;
    }

    //$ Reads a byte from the blue tooth connection.
    public byte Read() throws IOException {
        try {
            // End of stream (-1) is returned as the byte 0xFF, so it can't be told apart from real
            // data.
            return (byte) inputStream.read();
        } catch (IOException e) {
            Log.e("Nxt", "Read failed.", e);

            Close();
            throw e;
        }
    }

    public void RequestEnable(Activity a) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        a.startActivityForResult(enableIntent, 0);
    }

    public void SetTimeout(float time) {

    }

    //$ Sends a packet of bytes over blue tooth.
    public synchronized void Send(byte[] buf, boolean flush) {
        try {
            if (App.log) Log.d("Nxt", "Sending socket data...");
            outputStream.write(buf);
            if (flush) outputStream.flush();  // false is for less lag and more speed
        } catch (IOException e) {
            Log.e("Nxt", "Send failed.", e);
            Close();
            throw new RuntimeException(e);
        }
        Log.v("Nxt", "OUT: " + buf);
    }

    public int Receive(byte[] buf) {
        int bytes = 0;
        try {
            if (App.log) Log.d("Nxt", "Receiving socket data...");
            bytes = inputStream.read(buf);
        } catch (IOException e) {
            Log.e("Nxt", "Receive failed.", e);

            Close();
            throw new RuntimeException(e);
        }
        Log.v("Nxt", "IN: " + buf);
        return bytes;
    }

    public int Receive(byte[] buf, int timeout) {
        int bytes = 0;
        try {
            if (App.log) Log.d("Nxt", "Receiving socket data...");
            // Waits up to timeout milliseconds for data to arrive, then reads what is available.
            // Returns 0 if nothing arrived in time.
            long end = System.currentTimeMillis() + timeout;
            while (inputStream.available() == 0 && System.currentTimeMillis() < end) SystemClock.sleep(10);
            bytes = inputStream.available() > 0 ? inputStream.read(buf) : 0;
        } catch (IOException e) {
            Log.e("Nxt", "Receive failed.", e);

            Close();
            throw new RuntimeException(e);
        }
        Log.v("Nxt", "IN: " + buf);
        return bytes;
    }

    public void StopListen() {
        BtServerThread thread = listenThread;
        if (App.log) Log.d("Nxt", "Cancel server thread");
        try {
            // Setting the flag before closing the server socket lets the server thread tell a
            // cancel apart from an accept failure. Throws if Listen was never called.
            thread.cancelled = true;
            thread.serverSocket.close();
        } catch (IOException e) {
            Log.e("Nxt", "Close() of server failed", e);
        }
    }


}
