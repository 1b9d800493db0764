/*
 * Forwards telephony callbacks as script event calls. Callbacks turn their arguments into readable
 * names or small object literals, log them when App.log is set, and, if the PhoneStateIF's
 * m_sOnChange is non-null, pass OnEvent on its g a string of the form
 * handler('EventName',argument). The only state is the PhoneStateIF given at construction, and
 * m_sOnChange is read again on every callback. Incoming numbers are escaped before they are placed
 * inside single quotes.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.PhoneStateIF;

public final class PhoneStateEventListener extends PhoneStateListener {

    /**
     * Supplies the m_sOnChange handler name and the g object whose OnEvent gets each call. A null
     * m_sOnChange suppresses every event but not the logging.
     */
    public final PhoneStateIF phoneState;

    public PhoneStateEventListener(PhoneStateIF psif) {
        phoneState = psif;
    }

    private static String escapeJsString(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == 0x7f
                    || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public final void onCallForwardingIndicatorChanged(boolean cfi) {
        if (App.log) Log.d(PhoneStateIF.TAG, "CALL FORWARDING");
        if (phoneState.m_sOnChange != null){
            // The boolean is appended unquoted, giving handler('CallForwarding',true).
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('CallForwarding'," + cfi + ")");
        }
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // Any state other than off-hook or ringing reports Idle.
        String state1 = "Idle";
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                state1 = "OffHook";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                state1 = "Ringing";
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            default:
                break;
        }
        // Example: a call ringing from 123, with m_sOnChange f, gives
        // f('CallState',{state:'Ringing',number:'123'}). A null number gives number:'null'.
        String arg = "{state:'" + state1 + "',number:'" + escapeJsString(incomingNumber) + "'}";

        if (App.log) Log.d(PhoneStateIF.TAG, arg);

        if (phoneState.m_sOnChange != null){
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('CallState'," + arg + ")");
        }
    }

    @Override
    public final void onCellLocationChanged(CellLocation location) {

        // Only a GsmCellLocation carries a cell id and area code; any other location, or null, is ignored.
        if (!(location instanceof GsmCellLocation)) return;
        GsmCellLocation gsmCellLocation = (GsmCellLocation) location;

        int cid = gsmCellLocation.getCid();
        int lac = gsmCellLocation.getLac();
        int psc = gsmCellLocation.getPsc();

        // Ids go in as unquoted numbers. GsmCellLocation reports -1 for an unknown id, and that
        // value passes through as is.
        String arg = "{cellId:" + cid + ",areaCode:" + lac + "}";

        if (App.log) Log.d(PhoneStateIF.TAG, arg);

        if (phoneState.m_sOnChange != null){
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('CellLocation'," + arg + ")");
        }
    }

    @Override
    public final void onDataActivity(int direction) {

        if (App.log) Log.d(PhoneStateIF.TAG, "DATA");

        // Any code not listed below leaves the direction as None.
        String direct="None";
        switch(direction) {
            case TelephonyManager.DATA_ACTIVITY_IN:
                direct = "In";
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                direct = "Out";
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                direct = "InOut";
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                direct = "Dormant";
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
            default:
                break;
        }

        if (phoneState.m_sOnChange != null){
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('DataActivity','" + direct + "')");
        }
    }

    @Override
    public final void onDataConnectionStateChanged(int state, int networkType) {
        String state1 = "Unknown";
        String networkType1 = "Unknown";

        // Unlisted states and unlisted network types both stay Unknown.
        switch (state) {
            case TelephonyManager.DATA_CONNECTED:
                state1 = "Connected";
                break;
            case TelephonyManager.DATA_CONNECTING:
                state1 = "Connecting";
                break;
            case TelephonyManager.DATA_DISCONNECTED:
                state1 = "Disconnected";
                break;
            case TelephonyManager.DATA_SUSPENDED:
                state1 = "Suspended";
                break;
            case TelephonyManager.DATA_UNKNOWN:
            default:
                break;
        }

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType1 = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType1 = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType1 = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType1 = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType1 = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType1 = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType1 = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType1 = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType1 = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType1 = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType1 = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType1 = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType1 = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }

        // Example: {state:'Connected',networkType:'LTE'}, sent as
        // f('DataConnection',{state:'Connected',networkType:'LTE'}).
        String arg = "{"
                + "state:'"
                + state1
                + "',"
                + "networkType:'"
                + networkType1
                + "'"
                + "}";

        if (App.log) Log.d(PhoneStateIF.TAG, arg);

        if (phoneState.m_sOnChange != null){
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('DataConnection'," + arg + ")");
        }
    }

    @Override
    public final void onMessageWaitingIndicatorChanged(boolean mwi) {

        if (App.log) Log.d(PhoneStateIF.TAG, "MESSAGE WAITING");

        if (phoneState.m_sOnChange != null){
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('MessageWaiting'," + mwi + ")");
        }
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {

        if (App.log) Log.d(PhoneStateIF.TAG, "SERVICE STATE CHANGED");

        // Figure our service state.
        String _serviceState = "None";
        // With no default branch, any other state value keeps None.
        switch (serviceState.getState()) {
            case ServiceState.STATE_EMERGENCY_ONLY:
                _serviceState = "EmergencyOnly";
                break;
            case ServiceState.STATE_IN_SERVICE:
                _serviceState = "InService";
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                _serviceState = "OutOfService";
                break;
            case ServiceState.STATE_POWER_OFF:
                _serviceState = "PowerOff";
                break;
        }

        if (phoneState.m_sOnChange != null){
            // Unlike the object-valued events, the service state is sent as a quoted name, for
            // example f('ServiceState','InService').
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('ServiceState','" + _serviceState + "')");
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // GSM signal level as a fraction of its maximum value, 31.
        float _signalStrength = signalStrength.getGsmSignalStrength() / 31.0f;
        // Example: a raw level of 15 gives about 0.48 and 31 gives 1.0. The raw value 99, which
        // the platform uses for unknown, gives about 3.19.
        if (App.log) Log.d(PhoneStateIF.TAG, "SignalStrength: " + _signalStrength);

        if (phoneState.m_sOnChange != null){
            // The float is appended unquoted, in Java's default float formatting.
            phoneState.g.OnEvent(phoneState.m_sOnChange + "('SignalStrength'," + _signalStrength + ")");
        }
    }
}
