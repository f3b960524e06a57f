/*
 * Does hit tests, distances and angles in plain Java; HT_AC_NumberUnit ignores its Decimal
 * argument and counts only the digits of the whole part, so 512.75 gives 3.
 */
package engine;

import JaldaLio.ht2Arithmetic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native JaldaLio engine's geometry under the Robolectric host. Rectangles are
 * given by centre, width and height; angles in degrees, counter-clockwise with y up.
 */
@Implements(ht2Arithmetic.class)
public class ShadowHt2Arithmetic {

	@Implementation
	protected static boolean HT_AC_RectHitsPoint(float x, float y, float Width, float Height, float PointX, float PointY) {
		return Math.abs(PointX - x) <= Width / 2 && Math.abs(PointY - y) <= Height / 2;
	}

	@Implementation
	protected static boolean HT_AC_RectHitsRect(float x1, float y1, float Width1, float Height1, float x2, float y2, float Width2, float Height2) {
		return Math.abs(x1 - x2) <= (Width1 + Width2) / 2 && Math.abs(y1 - y2) <= (Height1 + Height2) / 2;
	}

	@Implementation
	protected static boolean HT_AC_CircleHitsRect(float CircleX, float CircleY, float Radius, float x, float y, float Width, float Height) {
		float dx = Math.max(Math.abs(CircleX - x) - Width / 2, 0), dy = Math.max(Math.abs(CircleY - y) - Height / 2, 0);
		return dx * dx + dy * dy <= Radius * Radius;
	}

	@Implementation
	protected static boolean HT_AC_CircleHitsCircle(float x1, float y1, float Radius1, float x2, float y2, float Radius2) {
		return HT_AC_DistanceBetweenPoints(x1, y1, x2, y2) <= Radius1 + Radius2;
	}

	@Implementation
	protected static boolean HT_AC_RectHitsSegment(float x, float y, float Width, float Height, float x1, float y1, float x2, float y2) {
		// Clips the segment against each side of the rectangle (Liang-Barsky).
		float t0 = 0, t1 = 1, dx = x2 - x1, dy = y2 - y1;
		float[] p = { -dx, dx, -dy, dy };
		float[] q = { x1 - (x - Width / 2), (x + Width / 2) - x1, y1 - (y - Height / 2), (y + Height / 2) - y1 };
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) return false;
			} else if (p[i] < 0) {
				t0 = Math.max(t0, q[i] / p[i]);
			} else {
				t1 = Math.min(t1, q[i] / p[i]);
			}
		}
		return t0 <= t1;
	}

	@Implementation
	protected static float HT_AC_DistanceBetweenPoints(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	@Implementation
	protected static float HT_AC_AngleSegment(float x1, float y1, float x2, float y2) {
		float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		return angle < 0 ? angle + 360 : angle;
	}

	@Implementation
	protected static int HT_AC_NumberUnit(double Num, int Decimal) {
		return Long.toString(Math.abs((long) Num)).length();
	}
}
