/*
 * A live-wallpaper engine that runs a script and drives drawing by posting drawTask to a Handler.
 * The constructor creates the script engine, starts the script, then posts the first draw.
 * Visibility changes post or remove the task and record or clear this engine in the service's
 * static fields. Surface sizes are stored on the service, and destroying the surface stops further
 * draws.
 */
package unnamed;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.DSWallpaperService;
import com.lanrino.ioioscript.ScriptEng;
import com.lanrino.ioioscript.Utils;

public final class ScriptWallpaperEngine extends WallpaperService.Engine {

    public final DSWallpaperService service;

    public final Handler handler = new Handler();
    /**
     * Posted to the handler while visible, removed when hidden or when the surface is destroyed.
     */
    public final TaskRunner drawTask;
    public boolean visible;

    public volatile ScriptEng scriptEngine;

    public final boolean touchEnabled;

    public ScriptWallpaperEngine(DSWallpaperService service) {
        // Engine is an inner class of WallpaperService, so the superclass constructor must be
        // bound to the given service instance.
        service.super();
        this.service = service;
        drawTask = new TaskRunner(this, 8);
        visible = true;
        // Must exist before startScript, which calls Start on it.
        scriptEngine = new ScriptEng(DSWallpaperService.s_this, "");
        startScript();
        touchEnabled = true;
        handler.post(drawTask);
    }

    /**
     * Start the script
     */
    public final void startScript() {
        String appName = Utils.GetAppLabelReal(DSWallpaperService.s_this);
        if (App.log)
            Log.d("Nxt", "App Name = " + appName);

        // When the app label equals a fixed name, the script comes from the stored current-app
        // name under external storage. Otherwise the bundled asset script runs.
        if (appName.equals("DroidScript")) {
            String script =
                Utils.LoadText(DSWallpaperService.s_this, "_CurApp", "", "spremote");
            if (App.log)
                Log.d("Nxt", "Current App = " + script);
            scriptEngine.Start("/sdcard/DroidScript/" + script + "/Wallpaper.js");
            // Tell main app our pid.
            Utils.SaveText(DSWallpaperService.s_this, "_PID_Wall",
                android.os.Process.myPid() + "", "spremote");
        } else
            scriptEngine.Start("/assets/user/Wallpaper.js");
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width,
        int height) {
        if (App.log)
            Log.d("Nxt", "MyWallpaperEngine: onSurfaceChanged");

        // Stored on the service before the superclass handles the change.
        this.service.spareCounterA = width;
        this.service.spareCounterB = height;
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        if (App.log)
            Log.d("Nxt", "MyWallpaperEngine: onSurfaceDestroyed");

        super.onSurfaceDestroyed(holder);
        // Clearing the flag and removing callbacks stops drawing after the surface is gone.
        this.visible = false;
        this.handler.removeCallbacks(drawTask);
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            super.onTouchEvent(event);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        if (App.log)
            Log.d("Nxt", "MyWallpaperEngine: onVisibilityChanged:" + visibility);
        this.visible = visibility;
        if (visibility) {
            // Marks this engine as both the last and the current engine while it is shown.
            this.service.m_lastWallEng = this;
            DSWallpaperService.m_curWallEng = this;
            this.handler.post(drawTask);
        } else {
            // Only the static current reference is cleared; the last-engine field keeps this
            // engine.
            DSWallpaperService.m_curWallEng = null;
            this.handler.removeCallbacks(drawTask);
        }
    }
}
