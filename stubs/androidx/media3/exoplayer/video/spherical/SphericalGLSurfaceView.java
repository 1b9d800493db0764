// Stand-in for media3 SphericalGLSurfaceView
package androidx.media3.exoplayer.video.spherical;

public class SphericalGLSurfaceView extends android.opengl.GLSurfaceView {
	public SphericalGLSurfaceView(android.content.Context context) { super(context); }
}
