/*
 * Builds environment-variable arrays for starting a shell process, with home and prefix
 * directories fixed under the app's data folder. getEnv returns either a minimal set that keeps
 * the system PATH or a full set whose PATH, library path and temp dir point into the prefix tree.
 */
package com.lanrino.ioioscript;

import java.io.File;

public class BusyBox
{
    public static String HOME_PATH;
    public static String PREFIX_PATH;
    public static String ZIP_URL;

    static
    {
        ZIP_URL = "file:///sdcard/busybox.zip";
        PREFIX_PATH = "/data/data/com.lanrino.androidscriptfree/files/usr";
        HOME_PATH = "/data/data/com.lanrino.androidscriptfree/files/home";
    }

	/**
	 * Creates the home directory on every call, and a null sPwd defaults to it. The minimal set
	 * leaves out PWD, LANG, TMPDIR and LD_LIBRARY_PATH. An unset system variable is concatenated
	 * as the text "null".
	 */
	public static String[] getEnv(String sPwd, boolean bMin)
    {
        new File(HOME_PATH).mkdirs();
        if (sPwd == null)
            sPwd = HOME_PATH;
        String var_home = "HOME=" + HOME_PATH;
        String var_prefix = "PREFIX=" + PREFIX_PATH;
        String var_android_root = "ANDROID_ROOT=" + System.getenv("ANDROID_ROOT");
        String var_android_data = "ANDROID_DATA=" + System.getenv("ANDROID_DATA");
        String var_external_storage = "EXTERNAL_STORAGE=" + System.getenv("EXTERNAL_STORAGE");
        if (bMin)
        {
            String var_path = "PATH=" + System.getenv("PATH");
            return new String[]{"TERM=xterm-256color", var_home, var_prefix, var_android_root, var_android_data, var_path, var_external_storage};
        }
        else
        {
            String var_term    = "TERM=xterm-256color";
            String var_lang    = "LANG=en_US.UTF-8";
            String var_pwd     = "PWD=" + sPwd;
            String var_path    = "PATH=" + PREFIX_PATH + "/bin:" + PREFIX_PATH + "/bin/applets";
            String var_tmpdir  = "TMPDIR=" + PREFIX_PATH + "/tmp";
            String var_ldpath  = "LD_LIBRARY_PATH=" + PREFIX_PATH + "/lib";
            return new String[]{var_term, var_home, var_prefix, var_ldpath, var_lang, var_path, var_pwd, var_android_root, var_android_data, var_external_storage, var_tmpdir};
        }
    }
}
