/*
 * Opens the system live wallpaper chooser with a chosen wallpaper service preselected, and reports
 * whether DSWallpaperService is visible.
 */
package com.lanrino.ioioscript;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

// Wallpaper Utils

public class WallpaperIF implements IBase {
    public static String TAG = "nxt";
    public String m_id;
    public final IEvent eventSink;

    public WallpaperIF(Context app, IEvent event, String sTransition) {
        eventSink = event;

        sTransition = sTransition.toLowerCase();
    }

    public static void Install(Context app, String packageName, String className) {
        // The word "this" stands for this app's package and, for the class, its own
        // DSWallpaperService; e.g. Install(ctx, "this", "this") picks the built-in wallpaper.
        if (packageName.equals("this")) packageName = app.getPackageName();
        if (className.equals("this")) className = "com.lanrino.ioioscript.DSWallpaperService";
        Intent i = new Intent( WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER );

        i.putExtra( WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
        app.startActivity(i);
    }


    public boolean IsVisible(){
        // A static check on DSWallpaperService, so the answer does not depend on which instance
        // asks.
        return DSWallpaperService.IsVisible();
    }

    // Implements IBase
    @Override
    public void SetId(String id) {
        this.m_id = id;
    }

    public void SetOnChange(String fnOnChange) {
    }
}
