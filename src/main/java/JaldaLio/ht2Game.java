package JaldaLio;

/**
 * Bindings to the native game engine: screen, touch, textures, canvases, layers and their
 * animations. All bodies live in the loaded native library. Handles are long.
 */
public class ht2Game {

	public static native void HT_CreateScreen(int VirtualWidth, int VirtualHeight, int DeviceWidth, int DeviceHeight, int ScreenWidth, int ScreenHeight);//创建屏幕
	public static native void HT_SetScreenExtra(float ScaleX, float ScaleY, float OffsetX, float OffsetY);//设置屏幕缩放
	public static native int  HT_ScreenWidth();//屏幕宽度
	public static native int  HT_ScreenHeight();//屏幕高度
	public static native int  HT_ScreenTop();//屏幕上边
	public static native int  HT_ScreenBottom();//屏幕下边
	/**
	 * Turns a device pixel into the virtual point that the touch reads give.
	 */
	public static native void HT_coorTransfer(float x, float y);//坐标转换

	public static native void HT_UpdateTouchDown();//按下
	public static native void HT_UpdateTouchMove();//移动
	public static native void HT_UpdateTouchUp();//抬起
	public static native void HT_UpdateOnPause();//暂停
	public static native void HT_UpdateOnResume();//恢复
	/**
	 * Each tells whether its event came since its last call, and clears it.
	 */
	public static native boolean HT_TouchHit();
	public static native boolean HT_TouchMove();
	public static native boolean HT_TouchUp();
	public static native boolean HT_OnPause();
	public static native float HT_GetTouchX();
	public static native float HT_GetTouchY();

	public static native boolean HT_MultiTouchPointerIsNULL(int PointerId);//多点触摸
	public static native void HT_AddMultiTouch(float x, float y, int PointerId);
	public static native long HT_GetMultiTouchPointer(int PointerId);
	public static native int  HT_GetMultiTouchPhaseFrom(long Pointer);
	/**
	 * Phase is 1 down, 2 move, 3 up.
	 */
	public static native void HT_SetMultiTouchXYFrom(float x, float y, byte Phase, long Pointer);
	public static native void HT_Touch_Update();
	public static native void HT_ResetMultiTouch();
	public static native boolean HT_MultiTouchIsEOF();
	public static native void HT_NextMultiTouch();
	public static native int  HT_GetMultiTouchPhase();
	public static native float HT_GetMultiTouchX();
	public static native float HT_GetMultiTouchY();
	public static native long HT_GetMultiTouchIndex();
	public static native void HT_Touch();//帧结束

	public static native long HT_CreateTexture(int Width, int Height, byte[] Data, String Name, int Count);//纹理
	public static native long HT_GetTextureFromName(String Name);
	public static native void HT_RemoveAndFreeTexture(long Texture);
	public static native void HT_ResetCurrentTexture();
	/**
	 * Rects holds x, y, width, height for each of Count cells.
	 */
	public static native long HT_CreateFrame3(long Texture, float[] Rects, int Count);//帧
	public static native void HT_RemoveAndFreeFrame(long Frame);
	public static native long HT_CreateMD2Model(byte[] Data, String Name);//模型

	public static native long HT_CreateCanvas();//画布
	public static native void HT_RemoveAndFreeCanvas(long Canvas);
	public static native long HT_CreateShapeLayer(long Canvas, float x, float y, float Width, float Height, byte Type, byte IsVisible);//层
	public static native long HT_CreateImageLayer(long Canvas, float x, float y, float Width, float Height, long Frame, byte IsVisible);
	/**
	 * Character i of Font is drawn with cell i of Frame.
	 */
	public static native long HT_CreateStrLayer(long Canvas, float x, float y, float Width, float Height, byte Align, long Frame, String Font, byte IsVisible);
	public static native void HT_RemoveAndFreeLayer(long Canvas, long Layer);

	public static native void HT_SetVisible(long Layer, boolean IsVisible);
	public static native void HT_SetAlpha(long Layer, float Alpha);
	public static native float HT_GetAlpha(long Layer);
	public static native void HT_SetRGB(long Layer, byte R, byte G, byte B);
	public static native void HT_SetScale(long Layer, float ScaleX, float ScaleY);
	public static native float HT_GetScaleX(long Layer);
	public static native float HT_GetScaleY(long Layer);
	public static native void HT_SetPosition(long Layer, float x, float y);
	public static native void HT_SetMoveXY(long Layer, float x, float y);
	public static native float HT_GetX(long Layer);
	public static native float HT_GetY(long Layer);
	public static native float HT_GetWidth(long Layer);
	public static native float HT_GetHeight(long Layer);
	public static native void HT_SetHeight(long Layer, float Height);
	public static native boolean HT_ObjectHitsPoint(long Layer, float x, float y);
	public static native void HT_SetCurrentFrame(long Layer, int Frame);
	public static native void HT_SetText(long Layer, String Text);
	public static native void HT_SetTextFromNum(long Layer, double Num);
	public static native void HT_SetCharSpacing(long Layer, int Spacing);

	/**
	 * Active states: 0 running, 1 paused, 2 finished.
	 */
	public static native void HT_AnimateMoveTo(long Layer, float x, float y, int Frames, int Speed, int Delay);//动画
	public static native void HT_AnimateScale(long Layer, float FromX, float FromY, float ToX, float ToY, int Frames, int Speed, int Delay);
	public static native void HT_AnimateAlpha(long Layer, float From, float To, int Frames, int Speed, int Delay);
	public static native byte HT_GetAnimMoveActive(long Layer);
	public static native byte HT_GetAnimScaleActive(long Layer);
	public static native byte HT_GetAnimAlphaActive(long Layer);
	public static native void HT_SetAnimMoveActive(long Layer, byte Active);
	public static native void HT_SetAnimScaleActive(long Layer, byte Active);
	public static native void HT_SetAnimAlphaActive(long Layer, byte Active);

	public static native void HT_Draw();//绘制
	public static native void HT_Free();//清除
}
