package JaldaLio;

/**
 * Bindings to the native geometry. Rectangles are given by centre, width and height. All bodies
 * live in the loaded native library.
 */
public class ht2Arithmetic {

	public static native boolean HT_AC_RectHitsPoint(float x, float y, float Width, float Height, float PointX, float PointY);//矩形点碰撞
	public static native boolean HT_AC_RectHitsRect(float x1, float y1, float Width1, float Height1, float x2, float y2, float Width2, float Height2);//矩形矩形碰撞
	public static native boolean HT_AC_CircleHitsRect(float CircleX, float CircleY, float Radius, float x, float y, float Width, float Height);//圆矩形碰撞
	public static native boolean HT_AC_CircleHitsCircle(float x1, float y1, float Radius1, float x2, float y2, float Radius2);//圆圆碰撞
	public static native boolean HT_AC_RectHitsSegment(float x, float y, float Width, float Height, float x1, float y1, float x2, float y2);//矩形线段碰撞
	public static native float HT_AC_DistanceBetweenPoints(float x1, float y1, float x2, float y2);//两点距离
	/**
	 * Degrees 0 to 360 from +x, counter-clockwise with y up.
	 */
	public static native float HT_AC_AngleSegment(float x1, float y1, float x2, float y2);//线段角度
	public static native int  HT_AC_NumberUnit(double Num, int Decimal);//数字位数
}
