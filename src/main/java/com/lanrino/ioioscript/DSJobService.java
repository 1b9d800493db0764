/*
 * Runs a script as a scheduled background job: each start reads the saved delay and options,
 * reschedules itself when asked, prepares the process (screen size, thread policy, logging) and
 * starts a ScriptEng on a Job.js file chosen by app label. Setup exceptions are logged and the job
 * still reports itself as running.
 */
package com.lanrino.ioioscript;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.StrictMode;
import android.util.Log;

public class DSJobService extends JobService 
{
    public String appLabel = "";
    public ScriptEng scriptEngine;

    @Override
    public boolean onStartJob( JobParameters params )
    {  
        //Check if we should re-schedule ourselves.
        if( App.log ) Log.d( "Nxt", "Staring Job service...");
        // Static reference to the most recently started instance.
        s_this = this;
        int delay = (int)Utils.LoadNumber( getApplicationContext(), "_JobSvc_delay", 0, "spremote" );
        String options = Utils.LoadText( getApplicationContext(), "_JobSvc_options", "", "spremote" );
        // Rescheduling comes before any setup, so a repeating job stays queued even if the script
        // engine fails to start.
        if( options.contains("repeat") )
            Utils.ScheduleJob( getApplicationContext(), delay, options, 0);
        
        //Create a scripting engine instance.
        try {
            
            IOIOScript.GetScreenDimensions(this);
            // Lifts StrictMode limits on this thread, which is the main thread for onStartJob.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //If this is a user app set userMode flag.
            if( getPackageName().indexOf("com.lanrino.androidscript")==-1) 
            {
                // Order matters: logging is first turned off for user packages, then an "ops"
                // asset containing "debug" turns it back on.
                ChromeClient.s_isUserAPK = true;
                App.log = false;
            } 
            
            //See if we should log.
            String ops = Utils.ExtractAsssetToString( getAssets(), "ops");
            if( ops != null && ops.contains("debug") ) App.log = true;
                
            //Create a scripting engine instance.
            scriptEngine = new ScriptEng( this, "" );
        
            //Get app label.
            appLabel = Utils.GetAppLabelReal( this );
            if( App.log ) Log.d("Nxt", "App Name = " + appLabel );   

            //Execute scripts, depending on application label.
            if( appLabel.equals("DroidScript") )
            {
                String curApp = Utils.LoadText(this, "_CurApp", "", "spremote");
                if( App.log ) Log.d("Nxt", "Current App = " + curApp );
                // The path is built from the saved current app name, e.g. a saved name App1 gives
                // a Job.js inside the App1 folder.
                curApp = "/sdcard/DroidScript/" + curApp + "/Job.js";
                scriptEngine.Start( curApp );
            }
            else scriptEngine.Start(  "/assets/user/Job.js"  );
        }
        catch (Exception e) 
        {
            Log.e("Nxt", "Failed to create Job Service", e);
        }
        
        // True tells JobScheduler the work continues after return, so the job ends only through
        // jobFinished or onStopJob.
        return true;
    }
    
    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks JobScheduler to reschedule the job when it is stopped early.
        return true;
    }


    //Static instance reference.
    public static DSJobService s_this;

}
