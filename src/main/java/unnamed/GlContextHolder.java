package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.concurrent.atomic.AtomicBoolean;

// Stand-in for media3's GL context holder: the EGL objects made on one GL thread, released once.
public final class GlContextHolder {
	public final AtomicBoolean active = new AtomicBoolean(true);
	public final Thread glThread;
	public EGLDisplay display;
	public EGLContext context;
	public EGLSurface surface;

	public GlContextHolder(Thread glThread) {
		this.glThread = glThread;
	}

	public void release() {
		if (display == null) return;
		EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		if (surface != null) EGL14.eglDestroySurface(display, surface);
		if (context != null) EGL14.eglDestroyContext(display, context);
		EGL14.eglTerminate(display);
		display = null;
		context = null;
		surface = null;
	}
}
