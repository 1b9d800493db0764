// Stand-in for media3's SphericalGLSurfaceView: a GLSurfaceView with its video surface.
package androidx.media3.exoplayer.video.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView extends GLSurfaceView
{
	public final CopyOnWriteArrayList g = new CopyOnWriteArrayList();	//video surface listeners
	public SurfaceTexture m;
	public Surface n;

	public SphericalGLSurfaceView(Context context) { super(context); }
}
