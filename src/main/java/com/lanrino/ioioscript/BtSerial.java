/*
 * Links a script runtime to Bluetooth serial devices. Static methods start device discovery and
 * pair or unpair devices, keeping the callback names and the event object in static fields shared
 * with the broadcast receivers. Each instance owns a BtComms connection. Its data mode (text, hex
 * or int) decides how Write turns strings into bytes and how ProcessByte turns each incoming byte
 * into a token. Its split mode (end or start-end markers, fixed size or length header) decides
 * when the buffered tokens form a whole message. That message is passed Base64-encoded to the
 * receive callback through the event object.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

import unnamed.BtBroadcastReceiver;
import unnamed.ReceiverCompat;
import unnamed.DebugLog;
import unnamed.IndexedArgsRunnable;
import unnamed.TaskRunner;

public class BtSerial implements IBase
{
    /**
     * Both receivers are static, so every instance shares one discovery receiver and one
     * bond-state receiver.
     */
    public static final BtBroadcastReceiver m_deviceFound = new BtBroadcastReceiver(0);
    public static final BtBroadcastReceiver m_bondChange = new BtBroadcastReceiver(1);
    /**
     * Created lazily by whichever of Discover, PairDevice or UnpairDevice runs first, then reused
     * by all of them.
     */
    public static BluetoothAdapter m_adapter = null;
    public static IEvent m_evtObj;
    public static String m_sStartedEvent;
    public static String m_sEndedEvent;
    /**
     * Set once the bond receiver is registered, so PairDevice and UnpairDevice together register
     * it at most once.
     */
    public static boolean m_bondReceiverRegistered = false;
    public static String m_sPairEvent;
    public static String m_sUnpairEvent;
    public static String m_sPrefix;
    /**
     * Id from the most recent SetId call on any instance.
     */
    public static String m_lastId;

    public String m_sOnConnect;
    public String m_sOnDisconnect;
    public String m_sOnReceive;
    public String m_sOnError;
    public String m_id;
    public IEvent m_err;
    public final BtComms m_comms;
    public boolean m_autoReceive = false;
    /**
     * Tokens of the frame being assembled, comma-separated in hex and int modes; volatile so a
     * write on one thread is seen by the others.
     */
    public volatile String m_buffer = "";
    /**
     * Header tokens without commas, so in hex and int modes its length is two characters per byte.
     */
    public volatile String m_headBuffer = "";
    /**
     * Compared with each byte's formatted token, so SetSplitMode stores them in the same format
     * the data mode produces.
     */
    public String m_startMarker = null;
    public String m_endMarker = null;
    public boolean m_hex = false;
    public boolean m_text = true;
    public int m_size = 0;
    /**
     * Header length in characters (twice the byte count); m_dataCount is the payload length in
     * characters once the header is parsed.
     */
    public int m_headSize = 0;
    public int m_dataCount = 0;
    public boolean m_littleEndian = false;
    /**
     * Milliseconds of silence after which a partial frame is dropped; 0 disables the check.
     */
    public long m_timeout = 0;
    public long m_lastTime = 0;

    /**
     * Each call overwrites the static prefix and callback names, so only the latest caller's
     * events are used. The receivers are registered only when this call creates the adapter.
     */
    public static void Discover(Context context, IEvent IEventErrObj, String sPrefix, String sStartedEvent, String sEndedEvent)
    {
        if (App.log)
            Log.d("Nxt", "Discovering...");
        m_sPrefix = sPrefix;
        m_evtObj = IEventErrObj;
        m_sStartedEvent = sStartedEvent;
        m_sEndedEvent = sEndedEvent;
        if (m_adapter == null)
        {
            m_adapter = BluetoothAdapter.getDefaultAdapter();
            IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            // On API 26 and above registration goes through ReceiverCompat; older versions
            // register directly on the context.
            if (Build.VERSION.SDK_INT >= 26)
                ReceiverCompat.registerReceiver(context, m_deviceFound, intent);
            else
                context.registerReceiver(m_deviceFound, intent);

            intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            if (Build.VERSION.SDK_INT >= 26)
                ReceiverCompat.registerReceiver(context, m_deviceFound, intent);
            else
                context.registerReceiver(m_deviceFound, intent);
        }
        // Cancelling first makes a scan that is already running start over rather than carry on.
        if (m_adapter.isDiscovering())
        {
            m_adapter.cancelDiscovery();
        }
        m_adapter.startDiscovery();
    }

    /**
     * Registers the bond-state receiver before bonding starts so the state change is not missed.
     * createBond is invoked by reflection, and a failure is only logged, with no callback.
     */
    public static void PairDevice(Context context, IEvent IEventErrObj, String sMac, String sEvent)
    {
        m_evtObj = IEventErrObj;
        m_sPairEvent = sEvent;
        if (m_adapter == null)
            m_adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = m_adapter.getRemoteDevice(sMac);
        if (!m_bondReceiverRegistered)
        {
            IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= 26)
                ReceiverCompat.registerReceiver(context, m_bondChange, intent);
            else
                context.registerReceiver(m_bondChange, intent);
            m_bondReceiverRegistered = true;
        }
        try
        {
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        }
        catch(Exception ex)
        {
            Log.e("Nxt", "Failed to pair:", ex);
        }
    }

    /**
     * Same flow as PairDevice, but invokes the hidden removeBond method, which can only be reached
     * by reflection.
     */
    public static void UnpairDevice(Context context, IEvent IEventErrObj, String sMac, String sEvent)
    {
        m_evtObj = IEventErrObj;
        m_sUnpairEvent = sEvent;
        if (m_adapter == null)
            m_adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = m_adapter.getRemoteDevice(sMac);
        if (!m_bondReceiverRegistered)
        {
            IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= 26)
                ReceiverCompat.registerReceiver(context, m_bondChange, intent);
            else
                context.registerReceiver(m_bondChange, intent);
            m_bondReceiverRegistered = true;
        }
        try
        {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        }
        catch(Exception ex)
        {
            Log.e("Nxt", "Failed to unpair:", ex);
        }
    }

    /**
     * The data mode is set before BtComms exists, and a null sMode throws from SetDataMode before
     * any connection object is made.
     */
    public BtSerial(Context context, IEvent IEventErrObj, String sMode)
    {
        m_err = IEventErrObj;

        SetDataMode(sMode);

        m_comms = new BtComms(context);
    }

    /**
     * "hex" is checked before "int", so a mode holding both is hex. Anything else, including "",
     * is text. Example: "Int" lowercases to "int", which leaves both flags false, giving int mode.
     */
    public void SetDataMode(String sMode)
    {
        sMode = sMode.toLowerCase(Locale.ROOT);

        m_text = false;
        m_hex = false;

        if (sMode.indexOf("hex") > -1)
        {
            m_hex = true;
            return;
        }
        else if (sMode.indexOf("int") > -1)
            return;
        m_text = true;
    }

    @Override
    public void SetId(String sId)
    {
        m_id = sId;
        m_lastId = m_id;
    }

    public void SetOnConnect(String sCallback)
    {
        m_sOnConnect = sCallback;
    }

    public void SetOnDisconnect(String sCallback)
    {
        m_sOnDisconnect = sCallback;
    }

    public void SetOnReceive(String sCallback)
    {
        m_sOnReceive = sCallback;
    }

    public void SetOnError(String sCallback)
    {
        m_sOnError = sCallback;
    }

    public void SetTimeout(long nTimeout)
    {
        m_timeout = nTimeout;
    }

    /**
     * The timestamp is taken before the thread starts, so the timeout is measured from now.
     * Disconnect clears m_autoReceive.
     */
    public void AutoReceive()
    {
        m_autoReceive = true;

        m_lastTime = System.currentTimeMillis();

        Thread inThread = new Thread(new TaskRunner(this, 3));
        inThread.start();
    }

    public void Listen(boolean bListen)
    {
        if (bListen)
            m_comms.Listen("BTS", this);
        else
            m_comms.StopListen();
    }

    public void RequestEnable(Activity activity)
    {
        m_comms.RequestEnable(activity);
    }

    /**
     * Any exception is reported through DebugLog to m_err and read as "not enabled".
     */
    public boolean IsEnabled()
    {
        try
        {
            return m_comms.IsEnabled();
        }
        catch (Exception e)
        {
            DebugLog.reportError(e, new StringBuilder("IsEnabled failed: "), m_err);
        }
        return false;
    }

    public boolean IsConnected()
    {
        return m_comms.IsConnected();
    }

    public boolean IsPaired(String sMac)
    {
        try
        {
            return m_comms.IsFound(sMac);
        }
        catch (Exception e)
        {
            DebugLog.reportError(e, new StringBuilder("IsPaired failed: "), m_err);
        }
        return false;
    }

    /**
     * Clears the buffers and resets every split field first, so only one split rule is active. A
     * parse error is swallowed, which leaves no split rule. Modes are tested in the order size,
     * head, end. Example: ("head", "2", "LE") gives m_headSize 4 with little-endian order.
     */
    public void SetSplitMode(String sMode, String nParam1, String sParam2)
    {
        try
        {
            sMode = sMode.toLowerCase(Locale.ROOT);

            Clear();
            m_headSize = 0;
            m_size = 0;
            m_startMarker = null;
            m_endMarker = null;

            if (sMode.indexOf("size") > -1)
            {
                m_size = Integer.parseInt(nParam1);
            }
            else if (sMode.indexOf("head") > -1)
            {
                // Header size is stored in hex-digit characters, two per byte.
                m_headSize = Integer.parseInt(nParam1) * 2;
                m_littleEndian = sParam2.equals("LE");
            }
            else if ((sMode.indexOf("end") > -1))
            {
                // Int mode stores the marker in the token format ProcessByte produces, e.g. "13"
                // becomes "0xd". Only the low 8 bits are kept.
                if (!m_text && !m_hex)
                    m_endMarker = "0x" + Integer.toHexString(Integer.parseInt(nParam1) & 0xFF);
                else
                    m_endMarker = nParam1;
                if (sMode.indexOf("start-end") > -1)
                {
                    if (!m_text && !m_hex)
                        m_startMarker = "0x" + Integer.toHexString(Integer.parseInt(sParam2) & 0xFF);
                    else
                        m_startMarker = sParam2;

                    // After this swap nParam1 is the start marker and sParam2 the end marker. The
                    // end-only branch keeps nParam1 as the end marker.
                    String s = m_startMarker;
                    m_startMarker = m_endMarker;
                    m_endMarker = s;
                }
            }
            else
            {
                m_headSize = 0;
                m_size = 0;
                m_startMarker = null;
                m_endMarker = null;
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Text mode sends the string's bytes in the default charset. Other modes parse comma-separated
     * numbers in base 16 or 10, and the byte cast keeps the low 8 bits, so "255" sends 0xFF. Any
     * failure is logged and, if set, reported to the error callback.
     */
    public void Write(String data)
    {
        try
        {
            if (m_text)
                m_comms.Send(data.getBytes(), true);
            else
            {
                String[] parts = data.split(",");
                byte[] buf = new byte[parts.length];
                for (int a = 0; a < parts.length; a++)
                    buf[a] = (byte) Integer.parseInt(parts[a], m_hex ? 16 : 10);
                m_comms.Send(buf, true);
            }
        }
        catch(Exception e)
        {
            Log.e("Nxt", "Write failed!", e);
            if (m_sOnError != null)
                m_err.OnEvent(m_id, m_sOnError, "\\\"Write error\\\"");
        }
    }

    /**
     * Receive fills buf and returns a count, which is used to trim the decoded string. Null is
     * returned on failure.
     */
    public String Read(int nBytes)
    {
        try
        {
            byte[] buf = new byte[nBytes];
            int a = m_comms.Receive(buf);
            return new String(buf).substring(0, a);
        }
        catch(Exception e)
        {
            Log.e("Nxt", "Read failed!", e);
        }
        return null;
    }

    public void Clear()
    {
        m_headBuffer = "";
        m_buffer = "";
        m_dataCount = 0;
    }

    /**
     * Returns true at once; the connection attempt runs on a new thread, so the result says
     * nothing about success.
     */
    public boolean Connect(String sMac, int nTimeout)
    {
        Thread bthThread = new Thread(new IndexedArgsRunnable(this, sMac, nTimeout, 2));
        bthThread.start();
        return true;
    }

    public void Disconnect()
    {
        try
        {
            if (App.log)
                Log.d("Nxt", "Disconnecting bluetooth");
            // The auto-receive flag is cleared before the link is closed.
            m_autoReceive = false;
            m_comms.Close();
        }
        catch(Exception e)
        {
            Log.e("Nxt", "Disconnect failed!", e);
        }

    }

    /**
     * Feeds a single byte into the instance's split logic. When a frame completes, the frame is
     * emitted and the buffer reset. A gap longer than m_timeout since the previous byte discards
     * the partial frame first.
     */
    public static void ProcessByte(BtSerial bts, byte b)
    {
        if (bts.m_timeout > 0)
            if (System.currentTimeMillis() - bts.m_lastTime > bts.m_timeout)
                bts.Clear();
        bts.m_lastTime = System.currentTimeMillis();

        // Token formats for byte 10: hex "0A" (always two digits), int "0xa" (no padding), text
        // the character with that code.
        String cur = !bts.m_hex ? (!bts.m_text ? "0x" + Integer.toHexString(b & 0xFF) : Character.toString((char) (b & 0xFF))) : String.format("%02X", b & 0xFF);

        String msg = null;

        // Marker mode comes before size and header modes. A start marker only empties the buffer.
        // An end marker emits the buffer, even when empty. Neither marker is added to the message.
        if (bts.m_endMarker != null)
        {
            if (cur.equals(bts.m_startMarker))
            {
                bts.m_buffer = "";
            }
            else if (cur.equals(bts.m_endMarker))
            {
                msg = bts.m_buffer;
                bts.m_buffer = "";
            }
            else
            {
                if (!bts.m_text && bts.m_buffer.length() > 0)
                    bts.m_buffer += ",";
                bts.m_buffer += cur;
            }
        }
        else if (bts.m_size > 0)
        {
            if (!bts.m_text && bts.m_buffer.length() > 0)
                bts.m_buffer += ",";
            bts.m_buffer += cur;
            // The frame length is counted in buffer characters. In hex mode, m_size=3 gives 3*2 +
            // 2 commas = 8, as in "0A,FF,10". Int mode tokens vary in length ("0x" plus one or
            // two digits), so int mode counts tokens instead.
            int size = bts.m_size;
            if (!bts.m_text)
            {
                if (bts.m_hex)
                    size *= 2;
                size += bts.m_size-1;
            }
            // Int mode counts tokens, since they vary in length. Text mode counts characters, one
            // per byte.
            if (!bts.m_text && !bts.m_hex ? bts.m_buffer.split(",").length >= bts.m_size : bts.m_buffer.length() >= size)
            {
                msg = bts.m_buffer;
                bts.m_buffer = "";
            }
        }
        else if (bts.m_headSize > 1)
        {
            if (!bts.m_text && bts.m_buffer.length() > 0)
            {
                bts.m_buffer += ",";
            }
            bts.m_buffer += cur;
            // m_headBuffer holds the same tokens without commas (two hex digits per byte in int
            // mode), so its length is twice the byte count in hex and int modes.
            bts.m_headBuffer += bts.m_text || bts.m_hex ? cur : String.format("%02X", b & 0xFF);
            // Once the header is complete its value gives the payload length. Only a two-byte
            // little-endian header is swapped. Example: hex header "0003" gives a 3-byte payload,
            // m_dataCount 6, and the frame closes at headBuffer length 4 + 6 = 10. Text headers
            // are parsed as decimal.
            if (bts.m_headBuffer.length() == bts.m_headSize)
            {
                if (bts.m_littleEndian && bts.m_headSize == 4)
                    bts.m_headBuffer = bts.m_headBuffer.substring(2, 4) + bts.m_headBuffer.substring(0, 2);
                bts.m_dataCount = Integer.parseInt(bts.m_headBuffer, bts.m_text ? 10 : 16) * 2;
                if (App.log)
                    Log.d("Nxt", "dataCount:" + bts.m_dataCount);
            }
            if (bts.m_headBuffer.length() == bts.m_headSize + bts.m_dataCount)
            {
                // The emitted message includes the header tokens, since every byte went into
                // m_buffer.
                msg = bts.m_buffer;
                bts.m_buffer = bts.m_headBuffer = "";
                bts.m_dataCount = 0;
            }
        }

        // Frames are emitted only when a receive callback is set; otherwise the completed frame is
        // dropped. Base64 lets any byte content travel inside the quoted script argument.
        if (msg != null && bts.m_sOnReceive != null)
        {
            String encoded = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
            bts.m_err.OnEvent(bts.m_id, bts.m_sOnReceive, "atob2(\\\"" + encoded + "\\\")");
        }
    }
}
