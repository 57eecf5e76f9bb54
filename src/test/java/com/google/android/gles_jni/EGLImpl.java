// Test-scope stand-in for the device's EGL: the real class is native and fails under Robolectric.
// It comes first on the test classpath; eglChooseConfig reports one config, the rest is trivial.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Implements EGL10 with fixed answers so GL setup can run under Robolectric. Each instance makes
 * one display, context, surface and config, and every create or get call returns that same object
 * whatever its arguments. Destroy, make-current, swap and the other calls report success without
 * doing anything.
 */
public class EGLImpl implements EGL10 {
	/**
	 * Shared by every call below. Destroying a context or surface and creating another hands back
	 * the identical instance.
	 */
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLContext context = new EGLContextImpl(1);
	private final EGLSurface surface = new EGLSurface() {};
	private final EGLConfig config = new EGLConfig() {};

	/**
	 * Fills only the first slot, and only when an array with room is passed. num is set to 1
	 * regardless, so a caller asking for the count with a null array learns of one config.
	 */
	public boolean eglChooseConfig (EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
		if (configs != null && size > 0) configs[0] = config;
		if (num != null) num[0] = 1;
		return true;
	}

	public boolean eglGetConfigs (EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
		// Every config matches, so listing all configs is the same call without attributes.
		return eglChooseConfig(d, null, configs, size, num);
	}

	public boolean eglGetConfigAttrib (EGLDisplay d, EGLConfig c, int attrib, int[] value) {
		// Every attribute reads as 0, and value must be non-null.
		value[0] = 0;
		return true;
	}

	public boolean eglCopyBuffers (EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public EGLContext eglCreateContext (EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
	public EGLSurface eglCreatePbufferSurface (EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
	public EGLSurface eglCreatePixmapSurface (EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
	public EGLSurface eglCreateWindowSurface (EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
	public boolean eglDestroyContext (EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface (EGLDisplay d, EGLSurface s) { return true; }
	public EGLContext eglGetCurrentContext () { return context; }
	public EGLDisplay eglGetCurrentDisplay () { return display; }
	public EGLSurface eglGetCurrentSurface (int readdraw) { return surface; }
	public EGLDisplay eglGetDisplay (Object nativeDisplay) { return display; }
	/**
	 * Always reports success, matching the calls above, none of which fails.
	 */
	public int eglGetError () { return EGL_SUCCESS; }
	public boolean eglInitialize (EGLDisplay d, int[] version) {
		// Reports EGL 1.4 when the array can hold both major and minor; shorter arrays are left as
		// they are.
		if (version != null && version.length >= 2) { version[0] = 1; version[1] = 4; }
		return true;
	}
	public boolean eglMakeCurrent (EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
	/**
	 * Returns true but leaves value untouched, so callers read back whatever they stored there.
	 */
	public boolean eglQueryContext (EGLDisplay d, EGLContext c, int attrib, int[] value) { return true; }
	public String eglQueryString (EGLDisplay d, int name) { return ""; }
	public boolean eglQuerySurface (EGLDisplay d, EGLSurface s, int attrib, int[] value) { return true; }
	public boolean eglReleaseThread () { return true; }
	public boolean eglSwapBuffers (EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglTerminate (EGLDisplay d) { return true; }
	public boolean eglWaitGL () { return true; }
	public boolean eglWaitNative (int engine, Object bindTarget) { return true; }
}
