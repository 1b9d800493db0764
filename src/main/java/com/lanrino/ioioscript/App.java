/*
 * Global switches; log gates AlarmReceiver's debug output.
 */
package com.lanrino.ioioscript;

public class App
{
    public static boolean game = false;

    public static boolean log = true;
    public static boolean console = true;
}
