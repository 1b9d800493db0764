package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.JavaScriptInterface;
import com.lanrino.ioioscript.Utils;

/**
 * Handles its own prepare, completion and seek callbacks; each forwards to m_Interface.OnEvent
 * with id only when a handler name was set through the matching SetOn* method.
 */
public final class MediaPlayerWrapper extends MediaPlayer implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, IBase {

	public String m_EventOnCompletion;
	public String m_EventOnPrepared;
	public String m_EventOnSeek;
	public boolean m_bPreparedState;
	public JavaScriptInterface m_Interface;
	public Context m_Page;
	public String id;

	public final void SetId(String theid) {
		id = theid;
	}

	public final boolean IsPlaying() {
		return isPlaying();
	}

	/**
	 * Milliseconds to seconds, e.g. 2500 becomes 2.5.
	 */
	public final float GetDuration() {
		return (float) getDuration() / 1000.0F;
	}

	public final float GetPosition() {
		return (float) getCurrentPosition() / 1000.0F;
	}

	public final boolean IsLooping() {
		return isLooping();
	}

	/**
	 * Reads the current params and changes only pitch, so a speed set earlier is kept; SetSpeed
	 * works the same way.
	 */
	public final void SetPitch(float pitch) {
		PlaybackParams params = getPlaybackParams();
		params.setPitch(pitch);
		setPlaybackParams(params);
	}

	public final void SetSpeed(float speed) {
		PlaybackParams params = getPlaybackParams();
		params.setSpeed(speed);
		setPlaybackParams(params);
	}

	public final boolean IsReady() {
		return m_bPreparedState;
	}

	public final void Pause() {
		pause();
	}

	/**
	 * pos is in seconds and truncated to milliseconds, e.g. 1.2345 seeks to 1234. Any pos at or
	 * below -1 plays from the current position. Failures go to OnError rather than being thrown.
	 */
	public final void Play(float pos) {
		try {
			// Seek first only if our location is known
			if (pos > -1.0F) {
				seekTo((int) (pos * 1000.0F));
			}
			start();
		} catch (Exception err) {
			m_Interface.OnError((new StringBuilder("Play failed: "))
					.append(err.toString()).toString());
		}
	}

	/**
	 * pos is in seconds, as in Play; OnSeekDone fires when the player has moved.
	 */
	public final void SeekTo(float pos) {
		seekTo((int) (pos * 1000.0F));
	}

	public final void SetLooping(boolean loop) {
		setLooping(loop);
	}

	public final void SetOnComplete(String functionname) {
		m_EventOnCompletion = functionname;
	}

	public final void SetOnReady(String functionname) {
		m_EventOnPrepared = functionname;
	}

	public final void SetOnSeekDone(String functionname) {
		m_EventOnSeek = functionname;
	}

	public final void SetVolume(float leftVolume, float rightVolume) {
		setVolume(leftVolume, rightVolume);
	}

	public final void onCompletion(MediaPlayer arg0) {
		// Fire completion event if set
		if (m_EventOnCompletion != null) {
			m_Interface.OnEvent(id, m_EventOnCompletion, "");
		}
	}

	public final void onPrepared(MediaPlayer arg0) {
		// Set prepared flag and fire event if set
		m_bPreparedState = true;
		if (m_EventOnPrepared != null) {
			m_Interface.OnEvent(id, m_EventOnPrepared, "");
		}
	}

	public final void onSeekComplete(MediaPlayer arg0) {
		// Fire this event if set
		if (m_EventOnSeek != null) {
			m_Interface.OnEvent(id, m_EventOnSeek, "");
		}
	}

	/**
	 * Only a playing player is paused and moved to 0; a paused one keeps its position.
	 */
	public final void Stop() {
		if (isPlaying()) {
			pause();
			seekTo(0);
		}
	}

	public final void SetFile(String obj) throws Exception {
		Context page_context;
		page_context = m_Page;
		m_bPreparedState = false;
		// isPrepared stays false from here until onPrepared runs after prepareAsync.
		reset();
		// Attempting to play .wav from assets will not work
		if (obj.toLowerCase().contains(".wav") && !obj.startsWith("/")
				&& !obj.contains(":")) {
			// This only reports the problem; loading continues.
			m_Interface
					.OnError(".wav files cannot be played from APK assets, use .mp3 or .ogg");
		}

		// Map local paths against the base directory
		if (!(obj.startsWith("content:") || obj.startsWith("http") || obj
				.startsWith("rtsp"))) {
			// These prefix checks are case-sensitive, unlike the lowercase checks below.
			obj = Utils.MapPaths(obj, IOIOScript.s_baseDir);
		}
		String objLowCase = obj.toLowerCase();

		// Check for setting from res, assets or SD card
		if (objLowCase.startsWith("/res/")) {
			// Prefixes are matched ignoring case, but the name keeps its case; 5, 8 and 15 are the
			// lengths of "/res/" or "/sys/", "/assets/" and "/android_asset/".
			String res_name = obj.substring(5);
			int res_id = Utils.GetResId(page_context, res_name);
			AssetFileDescriptor afd = page_context.getResources()
					.openRawResourceFd(res_id);
			this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
		} else if (objLowCase.startsWith("/sys/")) {
			String path = obj.substring(5);
			AssetFileDescriptor afd = page_context.getAssets().openFd(path);
			this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
		} else if (objLowCase.startsWith("/assets/")) {
			// Spaces in asset names are replaced by underscores
			obj = obj.replace(" ", "_");
			String path = obj.substring(8);
			AssetFileDescriptor afd = page_context.getAssets().openFd(path);
			this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
		} else if (objLowCase.startsWith("/android_asset/")) {
			obj = obj.replace(" ", "_");
			String path = obj.substring(15);
			AssetFileDescriptor afd = page_context.getAssets().openFd(path);
			this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
		} else if (objLowCase.startsWith("content:")) {
			this.setDataSource(page_context, Uri.parse(obj));
		} else if (objLowCase.startsWith("http") || objLowCase.startsWith("rtsp")) {
			this.setDataSource(page_context, Uri.parse(obj));
		} else {
			// Local files must match their name exactly, case included; on a mismatch the player is
			// left reset with no source.
			if (!Utils.ExactFileExists(page_context, new File(obj).getParent(), new File(obj).getName())) {
				if (App.log) {
					Log.d("Nxt", "File name mismatch " + obj);
				}
				throw new Exception(
						"File name mismatch! File names are case sensitive - "
								+ obj);
			}
			this.setDataSource(obj);
		}
		this.prepareAsync(); // prepare async to not block main thread
	}
}
