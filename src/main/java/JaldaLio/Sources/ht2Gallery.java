/*
 * Declares static native bindings for a paged gallery whose state is held on the native side, plus
 * flag bits for HT_GY_SetFlag. Every call needs the native library to be loaded first, otherwise
 * Java throws UnsatisfiedLinkError. Layers are passed and looked up as long handles, and pages as
 * ints.
 */
package JaldaLio.Sources;

public class ht2Gallery {
	
	public static native void HT_GY_Init(int Width,int Pages);//初始化
	public static native void HT_GY_Free();//清除

	public static native void HT_GY_SetRect(int  left,int top , int right , int bottom);//设置矩形范围
	public static native void HT_GY_SetSpeed(float speed);//设置滑行速度
	public static native void HT_GY_SetImmediatelyPage(int Page);//立即设置滑行页面
	public static native void HT_GY_SetCurrentPage(int Page);//设置当前页面
	public static native int  HT_GY_GetCurrentPage();//取得当前页
	public static native void HT_GY_SetFrame(int Frame);//设置页面在屏幕上的帧
	public static native int  HT_GY_GetFrame();//取得页面在屏幕上的帧	
	public static native void HT_GY_AddLayer(long Layer, int Page);//设置层
	public static native int  HT_GY_GetLayerFindPage(long Layer);//取得对应层的页面
	public static native void HT_GY_Control(float x, float y , boolean IsHit , boolean IsMove , boolean IsUp);//控制
	public static native boolean HT_GY_IsTouch(); //是否在触摸中
	public static native boolean HT_GY_IsPlay();//是否在动画中	
	public static native void HT_GY_Work();//工作
	
	public static native void HT_GY_SetFlag(byte Flag);//设置标签
	public static native boolean HT_GY_IsFling();//是否滑行中
	public static native boolean HT_GY_onTouchHit(long pLayer,float TouchX , float TouchY);
	public static native boolean HT_GY_onTouchUpHit(long ControlProcess,float TouchX , float TouchY);
	
	/**
	 * The flags are the distinct bits 1, 2 and 4 and can be ORed together; kHT_GALLERY_ALL equals
	 * all three combined, 7.
	 */
	public static final byte kHT_GALLERY_SCROLL				= (1 << 0);//滑行
	public static final byte kHT_GALLERY_FLING				= (1 << 1);//惯性动作
	public static final byte kHT_GALLERY_SCALE_EFFECT		= (1 << 2);//缩放效果
	public static final byte kHT_GALLERY_ALL				= 7;//以上全部
}
