/*
 * Reads and toggles the Wi-Fi hotspot by calling WifiManager methods looked up by name through
 * reflection. Any lookup or invocation failure propagates to the caller as a checked exception.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApManager {
    //check whether wifi hotspot on or off
    public static boolean isApOn(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getDeclaredMethod searches only the runtime class itself, and setAccessible lets a
        // non-public method be invoked.
        Method method = wifimanager.getClass().getDeclaredMethod("isWifiApEnabled");
        method.setAccessible(true);
        return (Boolean) method.invoke(wifimanager);
    }

    //toggle wifi hotspot on or off
    public static void setApState(Context context, boolean enable, String ssid, String key) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = null;
        // A configuration is built only when an SSID or key is given; otherwise null is passed as
        // the configuration.
        if (ssid != null || key != null) {
            config = new WifiConfiguration();
            config.SSID = ssid;
            config.preSharedKey = key;
            config.hiddenSSID = false;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedKeyManagement.set(4); // WPA2_PSK
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        }

        // Station Wi-Fi is switched off before the hotspot call, whether enabling or disabling.
        if (wifimanager.isWifiEnabled())
            wifimanager.setWifiEnabled(false);

        // getMethod finds public methods, inherited ones included, that match these exact
        // parameter types.
        Method method = wifimanager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        method.invoke(wifimanager, config, enable);
    }
}
