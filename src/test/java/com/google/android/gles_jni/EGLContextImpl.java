// Test-scope stand-in for the device's EGL context (the real one is native); see EGLImpl.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl (long context) {
		mEGLContext = context;
	}

	/**
	 * Always null: no GL object is attached to this context.
	 */
	@Override
	public GL getGL () {
		return null;
	}
}
