package unnamed;

import android.opengl.EGL14;

// Stand-in for media3 GlUtil's EGL config attributes: RGBA 8888, OpenGL ES 2, no depth or stencil.
public final class GlConfig {
	public static final int[] attributes = {
		EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
		EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
		EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_STENCIL_SIZE, 0, EGL14.EGL_NONE
	};
}
