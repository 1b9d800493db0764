/*
 * Hosts script-driven live wallpapers: onCreateEngine returns a new ScriptWallpaperEngine each
 * time, and the static helpers act on whichever engine m_curWallEng holds. A local socket server
 * started in onCreate delivers text commands to OnLocalSockMsg, which exits the engine's script
 * engine or restarts its script. Static counters track service and engine instances for logging.
 */
package com.lanrino.ioioscript;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.StrictMode;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import unnamed.ScriptWallpaperEngine;
import unnamed.TaskRunner;

public class DSWallpaperService extends WallpaperService implements LocalSockServ.ILocalSockServ {

    public static final String TAG = "Nxt";
    public static DSWallpaperService s_this;
    /**
     * May be null; IsVisible then returns false, and Redraw, "kill" and "restart" do nothing.
     */
    public static ScriptWallpaperEngine m_curWallEng;
    public ScriptWallpaperEngine m_lastWallEng;
    public static int s_serviceInstances;
    public static int s_engInstances;
    public int spareCounterA = 0;
    public int spareCounterB = 0;
    
    public static boolean IsVisible()
    {
        if( m_curWallEng != null )
            return m_curWallEng.visible;
        else return false;
    }
    
    public static void Redraw()
    {
        //Force engine to redraw.
        if( m_curWallEng != null )
        {
            Handler handler = m_curWallEng.handler;
            TaskRunner drawTask = m_curWallEng.drawTask;
            // Removing first collapses repeated calls into one pending draw; nothing is posted
            // while the engine is hidden.
            handler.removeCallbacks(drawTask);
            if( m_curWallEng.visible )
                handler.postDelayed( drawTask, 1);
        }
    }

    //Received a local socket message.
    @Override
    public void OnLocalSockMsg( String msg )
    {
        if( App.log ) Log.d( "Nxt", "DSWallpaperService: msg:" + msg );
        
        if( msg.equals("kill") )
        {
            //Kill wallpaper process.
            if (m_curWallEng != null) 
            {
                if( App.log ) Log.d(TAG, "Killing wallpaper service process");
                m_curWallEng.scriptEngine.Exit(true);
            }
        } 
        else if( msg.equals("restart") )
        {
            //Re-start the wallpaper
            if (m_curWallEng != null) 
            {
                if( App.log ) Log.d(TAG, "Re-starting wallpaper");
                // "restart" exits the script engine with false and starts the script again on the
                // same engine; messages other than "kill" and "restart" are ignored.
                m_curWallEng.scriptEngine.Exit(false);
                m_curWallEng.startScript();
            }
        } 
    } 

    
    @Override
	public void onConfigurationChanged(Configuration newConfig)
    {
        if( App.log ) Log.d(TAG, "DSWallpaperService: Configuration changed");
        super.onConfigurationChanged(newConfig);
        // Screen dimensions are read again, as they change on rotation.
        IOIOScript.GetScreenDimensions(this);
    }
    
    @Override
    public void onCreate() 
    {
        if( App.log ) Log.d( "Nxt", "DSWallpaperService: onCreate: instance=" + ++s_serviceInstances );
        s_this = this;
        super.onCreate();
        IOIOScript.GetScreenDimensions(this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
        getPackageName().indexOf("com.lanrino.androidscript");
        
        // One server per service creation, with this service as its listener.
        LocalSockServ srv = new LocalSockServ();
        srv.enabled = true;
        srv.listener = this;
        srv.Start();
    }

    @Override
    public void onDestroy() 
    {
        if( App.log ) Log.d( "Nxt", "DSWallpaperService: onDestroy " + --s_serviceInstances );
        super.onDestroy();
        // Only a preview engine's script engine is exited when the service is destroyed.
        if ( m_lastWallEng != null && m_lastWallEng.isPreview()) 
        {
            if( App.log ) Log.d(TAG, "Killing wallpaper service process");
            m_lastWallEng.scriptEngine.Exit(true);
        }
        
    }

    @Override
    public Engine onCreateEngine() 
    { 
        if( App.log ) Log.d( "Nxt", "DSWallpaperService: onCreateEngine: instance=" + ++s_engInstances );
        return new ScriptWallpaperEngine(this);
    }
    
}
