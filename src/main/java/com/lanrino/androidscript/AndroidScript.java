/*
 * Sets m_isProVer before the inherited onCreate runs, so the inherited startup already sees the
 * full-version flag.
 */
package com.lanrino.androidscript;

import android.os.Bundle;

import com.lanrino.ioioscript.IOIOScript;

/**
 * This is the full version class
 */
public class AndroidScript extends IOIOScript
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        m_isProVer = true;

        super.onCreate( savedInstanceState );
    }

}
