package com.lanrino.androidscriptfree;

import com.lanrino.ioioscript.IOIOScript;

/**
 * This is the free version class
 */
public class AndroidScriptFree extends IOIOScript
{
}
