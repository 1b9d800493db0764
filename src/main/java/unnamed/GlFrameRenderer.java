package unnamed;

import android.os.HandlerThread;

import java.util.LinkedHashMap;

// Stand-in for media3's GL frame renderer: its outputs, GL context and thread (ActionRunnable kind 10 releases them).
public class GlFrameRenderer {
	public boolean released;
	public final LinkedHashMap outputs = new LinkedHashMap();
	public GlContextHolder glContext;
	public HandlerThread handlerThread;
}
