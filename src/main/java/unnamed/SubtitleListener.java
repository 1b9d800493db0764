package unnamed;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.util.Base64;

import com.lanrino.ioioscript.VideoViewIF;

/**
 * Passes each subtitle line of a VideoViewIF to the script's OnSubtitle handler.
 */
public final class SubtitleListener implements MediaPlayer.OnTimedTextListener {
    public final VideoViewIF video;

    public SubtitleListener(VideoViewIF video) {
        this.video = video;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        VideoViewIF vv = video;
        if (vv.subtitleEvent == null) return;
        String s = text != null && text.getText() != null ? text.getText() : "";
        // Base64 keeps quotes and line breaks of the subtitle out of the event call.
        String b64 = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        vv.eventSink.OnEvent(vv.m_id, vv.subtitleEvent, "atob2(\\\"" + b64 + "\\\")");
    }
}
