package unnamed;

import java.util.ArrayDeque;

// Stand-in for media3's GL texture processor: a frame renderer with a queue of pending GL tasks
// (ActionRunnable kind 8 releases it).
public class GlTextureProcessor extends GlFrameRenderer {
	public final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<>();
}
