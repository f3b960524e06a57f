/*
 * Holds one EGL display, config, context and window surface for OpenGL ES 1.x. initEGL must run
 * first, since it sets mEGL and the display, config and context that createSurface uses.
 * createSurface then binds a window surface, SwapBuffers presents it, and recycle undoes it all:
 * surface, then context, then display.
 */
package Sources;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * @ClassName: HTEGL
 * @Description: OpenGL ES 1.x 的 EGL 环境(显示设备、配置、上下文、窗口表面)
 */
public class HTEGL {

	private EGL10 mEGL = null;
	private EGLDisplay mEGLDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLConfig mEGLConfig = null;
	private EGLContext mEGLContext = EGL10.EGL_NO_CONTEXT;
	private EGLSurface mEGLSurface = EGL10.EGL_NO_SURFACE;

	// 初始化显示设备、配置与上下文
	public void initEGL() {
		mEGL = (EGL10) EGLContext.getEGL();
		mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The array receives the EGL major and minor version, which nothing reads.
		mEGL.eglInitialize(mEGLDisplay, new int[2]);

		// Requests 5-6-5 colour bits and no depth buffer requirement.
		int[] attribs = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		mEGL.eglChooseConfig(mEGLDisplay, attribs, configs, 1, count);
		mEGLConfig = configs[0];

		mEGLContext = mEGL.eglCreateContext(mEGLDisplay, mEGLConfig, EGL10.EGL_NO_CONTEXT, null);
	}

	// 创建窗口表面并设为当前(由游戏线程调用)
	public void createSurface(SurfaceHolder holder) {
		// Any earlier surface is unbound and destroyed first, so a new holder replaces it instead
		// of leaving it alive.
		__destroySurface();
		mEGLSurface = mEGL.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, holder, null);
		mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
	}

	// 交换缓冲区
	public void SwapBuffers() {
		mEGL.eglSwapBuffers(mEGLDisplay, mEGLSurface);
	}

	// 回收
	public void recycle() {
		__destroySurface();
		if (mEGLContext != EGL10.EGL_NO_CONTEXT) {
			mEGL.eglDestroyContext(mEGLDisplay, mEGLContext);
			mEGLContext = EGL10.EGL_NO_CONTEXT;
		}
		mEGL.eglTerminate(mEGLDisplay);
		mEGLDisplay = EGL10.EGL_NO_DISPLAY;
	}

	private void __destroySurface() {
		if (mEGLSurface != EGL10.EGL_NO_SURFACE) {
			// Unbinds the context before destroying the surface it was current on.
			mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
			mEGLSurface = EGL10.EGL_NO_SURFACE;
		}
	}
}
