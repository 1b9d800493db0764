package com.lanrino.ioioscript;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Wraps Android preferences, storing string values through an {@link Obfuscator}.
 */
public class PreferenceObfuscator {

    public final SharedPreferences prefs;
    public final Obfuscator obfuscator;
    public SharedPreferences.Editor editor;

    public PreferenceObfuscator(SharedPreferences prefs, Obfuscator o) {

        this.prefs = prefs;
        this.obfuscator = o;
        editor = null;
    }

    /**
     * Saves synchronously and drops the editor; does nothing if no put happened since the last
     * commit.
     */
    public void commit() {

        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    /**
     * Returns defValue both when the key is missing and when the stored value fails validation; a
     * validation failure is only logged.
     */
    public String getString(String key, String defValue) {

        String result = defValue;
        String val = prefs.getString(key, null);
        if (val != null) {
            try {
                result = obfuscator.unobfuscate(val);
            }
            catch (ValidationException e) {

                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
            }
        }

        return result;
    }

    public void putString(String key, String value) {

        // The editor is reused across puts, so values are not stored until commit.
        if (editor == null) {
            editor = prefs.edit();
        }

        String obfuscated = obfuscator.obfuscate(value);
        editor.putString(key, obfuscated);
    }
}
