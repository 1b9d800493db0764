/*
 * Wraps VideoView for script code, turning the MediaPlayer completion, prepared and error
 * callbacks into named events sent through eventSink. onPrepared ties the state together: it marks
 * the view ready, keeps the MediaPlayer and applies the volume stored by SetVolume, so volume and
 * subtitle calls depend on preparation. SetFile resets readiness for each new source. Time values
 * cross the script boundary in seconds, while VideoView works in milliseconds.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import unnamed.SubtitleListener;

/*
 * VideoView wrapper that reports completion, ready and error events
 */
public class VideoViewIF extends VideoView implements IBase, MediaPlayer.OnCompletionListener, 
	MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener 
{
	public  String m_id;
	/**
	 * Null until the first onPrepared; SetVolume and SetSubtitles need it.
	 */
	public MediaPlayer mediaPlayer;
	public boolean ready;
	
	/**
	 * Kept so that a volume set before preparation is applied once the player is ready.
	 */
	public float volumeLeft;
	public float volumeRight;
	
    /**
     * Not null-checked before use, so it must be assigned before a handler fires or before SetFile
     * meets an asset .mp4 path.
     */
    public IEvent eventSink;
    
	/* OnCompletionListener, OnPreparedListener, OnErrorListener */
    public String completeEvent; // function to call when playback completes
    public String readyEvent;
    public String errorEvent;
    public String subtitleEvent;

    public VideoViewIF(Context app) {
        super(app);
    }

    // Get video length, in seconds
	@SuppressWarnings("unused")
	public float GetDuration() {
		// Converts milliseconds to seconds, e.g. 90500 becomes 90.5; VideoView gives -1 before a
		// source is ready, which yields -0.001.
		return (float)getDuration() / 1000f;
	}

	// Get current video position, in seconds
	@SuppressWarnings("unused")
	public float GetPosition() {
		return (float)getCurrentPosition() / 1000f;
	}

	// Check if video is playing
    @SuppressWarnings("unused")
	public boolean IsPlaying() {
		return isPlaying();
	}

    @SuppressWarnings("unused")
	public boolean IsReady() {
		return ready;
	}

	// Implements MediaPlayer.OnCompletionListener. 
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		if(App.log) Log.d("Nxt", "Video complete");
		if(completeEvent != null)
		{
            eventSink.OnEvent(m_id, completeEvent, "");
		}
	}

    // Implements MediaPlayer.OnPreparedListener
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		if(App.log) Log.d("Nxt", "Video prepared");
		this.ready = true;
		this.mediaPlayer = mp;
		mp.setVolume(volumeLeft, volumeRight);
		if(readyEvent != null)
		{
            eventSink.OnEvent(m_id, readyEvent, "");
		}
	}

	// Implements MediaPlayer.OnErrorListener 
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		if(App.log) Log.d("Nxt", "Video error =" + what);
		if(errorEvent != null)
		{
            eventSink.OnEvent(m_id, errorEvent, "");
		}
		// Returning true marks the error as handled, which under the MediaPlayer contract keeps
		// the completion callback from also running.
		return true;
	}
	
	@SuppressWarnings("unused")
	public void Pause() {
		pause();
	}
	
	@SuppressWarnings("unused")
	public void Play() {
		start();
	}

   public void SeekTo(float val) {
      // Converts seconds to milliseconds with truncation, e.g. 2.5 seeks to 2500 and 1.0009 to
      // 1000.
      seekTo((int)(val * 1000f));
   }


	// Maps the path with Utils.MapPaths before playing
    @SuppressWarnings("unused")
	public void SetFile(String file) {
    	
        // A relative path with no scheme is taken as an asset; the error is reported, but playback
        // is still attempted.
        if(file.toLowerCase().contains(".mp4") && !file.startsWith("/") && !file.contains(":"))
        	eventSink.OnError(".mp4 files cannot be played from APK assets, they must be extracted first");
    	
    	String path = Utils.MapPaths(file, IOIOScript.s_baseDir);
    	// Stays cleared until the new source prepares and onPrepared sets it again.
    	ready = false;
        setVideoURI(Uri.parse(path));
    }
	
	// Implements IBase
	@Override
	public void SetId(String id) 
	{
		this.m_id = id;
	}

	@SuppressWarnings("unused")
	public void SetOnComplete(String e)
	{
		this.completeEvent = e;
	}
	
	@SuppressWarnings("unused")
	public void SetOnError(String e)
	{
		this.errorEvent = e;
	}
	
	@SuppressWarnings("unused")
	public void SetOnReady(String e)
	{
		this.readyEvent = e;
	}
    
	@SuppressWarnings("unused")
	public void SetOnSubtitle(String e){
		subtitleEvent = e;
	}
	
	@SuppressWarnings("unused")
	public void SetSubtitles(String file){
		// Before preparation the call does nothing, since mediaPlayer is only set in onPrepared.
		if(mediaPlayer != null){
			try {
		        mediaPlayer.addTimedTextSource(file, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
				
			    // Takes the first timed-text track, which may not be the file just added when
			    // several exist.
			    int textTrackIndex = findTrackIndexFor(
			            MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, mediaPlayer.getTrackInfo());
			    if (textTrackIndex >= 0) {
			        mediaPlayer.selectTrack(textTrackIndex);
			    } else {
			        if(App.log) Log.d("Nxt", "Cannot find text track!");
			    }			        
			   	mediaPlayer.setOnTimedTextListener(new SubtitleListener(this));
		    } 
			catch (Exception e) 
		    {
		        Log.e("Nxt", "Failed to add subtitiles!", e);
		    }
		}
	}

	public static final int DEFAULT_VALUE = 0;
	
    private int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfo) {
        int index = -1;
        // Returns the first matching index, or -1 when none matches.
        for (int i = 0; i < trackInfo.length; i++) if (trackInfo[i].getTrackType() == mediaTrackType) return i;
        return index;
    }
	
	@SuppressWarnings("unused")
    public void SetVolume(float volumeLeft, float volumeRight)
	{
		this.volumeLeft  = volumeLeft;
		this.volumeRight = volumeRight;
		// Before preparation only the stored values change; onPrepared applies them later.
		if(mediaPlayer != null)
		{
			mediaPlayer.setVolume(volumeLeft, volumeRight);
		}
	}

	@SuppressWarnings("unused")
	public void Stop() {
		// Keeps the source loaded: it pauses and rewinds to zero, so Play restarts from the
		// beginning.
		pause();
		seekTo(0);
	}
}
