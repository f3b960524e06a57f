/*
 * Sets fixed OpenGL ES 1.0 state for 2D textured drawing. onSurfaceCreated sets up blending,
 * culling, texturing and vertex/texcoord client arrays, and onSurfaceChanged sets the viewport and
 * a centred orthographic projection. onDrawFrame clears the buffers each frame. SurfaceViewThread
 * calls onSurfaceCreated before onSurfaceChanged.
 */
package Sources;

import android.opengl.GLES10;

/**
 * @ClassName: Renderer
 * @Description: 游戏渲染器
 */
public class Renderer {

	public static void onSurfaceCreated() {
		GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);// 系统对透视进行修正的速度可以按照“GL_FASTEST”来处理。
		GLES10.glDepthMask(false);// 深度缓存只读
		GLES10.glEnable(GLES10.GL_BLEND);// GL_BLEND启用像素颜色混合。
		// A source factor of GL_ONE treats texture colours as already multiplied by their alpha.
		GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);// GL_BLEND
																			// ——源混合因子：GL_ONE
																			// 目标混合因子：GL_ONE_MINUS_SRC_ALPHA
		GLES10.glShadeModel(GLES10.GL_FLAT);// 以平面方式处理着色
		GLES10.glClearColor(0, 0, 0, 1);// 设置清除缓冲区所用的颜色

		GLES10.glFrontFace(GLES10.GL_CW);// 顺时针
		GLES10.glCullFace(GLES10.GL_BACK);// 背面消隐
		GLES10.glEnable(GLES10.GL_CULL_FACE);// 剔除
		GLES10.glDisable(GLES10.GL_DITHER);// 关闭抖动
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);// 禁用深度测试
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);// 允许2D纹理映射
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);// 启用数组
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);// 启用数组

	}

	public static void onSurfaceChanged(int width, int height, int x, int y) {
		float half_width = width * 0.5f;
		float half_height = height * 0.5f;

		GLES10.glViewport(x, y, width, height);// 设置视口
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// The origin is at the viewport centre; for width 800, x runs from -400 to 400 and y is
		// likewise symmetric.
		GLES10.glOrthof(-half_width, half_width, -half_height, half_height, 1, -1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();

	}

	public static void onDrawFrame() {
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);
	}

}
