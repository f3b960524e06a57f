package engine;

import JaldaLio.Sources.ht2Gallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the native JaldaLio engine's page gallery under the Robolectric host: layers on
 * pages one page width apart, slid to the current page over a number of HT_GY_Work calls.
 */
@Implements(ht2Gallery.class)
public class ShadowHt2Gallery {
	private static final Map<Long, float[]> sLayers = new LinkedHashMap<>(); // page, x on the page
	private static int sPageWidth, sPages, sPage = 1, sFrames = 1, sStep, sFlag;
	private static float sShift, sTouchX;

	/** Robolectric runs no resetter of a shadow that its config adds: the host calls this at each start. */
	public static void reset() {
		sLayers.clear();
		sPageWidth = sPages = sStep = sFlag = 0;
		sPage = sFrames = 1;
		sShift = sTouchX = 0;
	}

	private static float target(float[] page) {
		return page[1] + (page[0] - sPage) * sPageWidth;
	}

	private static void place(float shift) {
		synchronized (ShadowHt2Game.LOCK) {
			for (Map.Entry<Long, float[]> entry : sLayers.entrySet()) {
				ShadowHt2Game.Layer layer = ShadowHt2Game.layer(entry.getKey());
				layer.x = target(entry.getValue()) + shift;
			}
		}
	}

	@Implementation
	protected static void HT_GY_Init(int Width, int Pages) {
		reset();
		sPageWidth = Width;
		sPages = Pages;
	}

	@Implementation protected static void HT_GY_Free() { reset(); }
	@Implementation protected static void HT_GY_SetFrame(int Frame) { sFrames = Math.max(Frame, 1); }
	@Implementation protected static void HT_GY_SetFlag(byte Flag) { sFlag = Flag; }
	@Implementation protected static int HT_GY_GetCurrentPage() { return sPage; }

	@Implementation
	protected static void HT_GY_AddLayer(long Layer, int Page) {
		synchronized (ShadowHt2Game.LOCK) {
			sLayers.put(Layer, new float[] { Page, ShadowHt2Game.layer(Layer).x - (Page - 1) * sPageWidth });
		}
	}

	@Implementation
	protected static void HT_GY_SetImmediatelyPage(int Page) {
		sPage = Page;
		sStep = 0;
		place(0);
	}

	@Implementation
	protected static void HT_GY_SetCurrentPage(int Page) {
		sShift = (Page - sPage) * sPageWidth + sShift * sStep / sFrames;
		sPage = Page;
		sStep = sFrames;
		place(sShift);
	}

	@Implementation
	protected static void HT_GY_Work() {
		if (sStep > 0)
			place(sShift * --sStep / sFrames);
	}

	@Implementation
	protected static void HT_GY_Control(float x, float y, boolean IsHit, boolean IsMove, boolean IsUp) {
		if ((sFlag & ht2Gallery.kHT_GALLERY_SCROLL) == 0)
			return;
		if (IsHit)
			sTouchX = x;
		if (IsMove || IsUp) {
			sShift = x - sTouchX;
			sStep = 0;
		}
		if (IsMove)
			place(sShift);
		if (IsUp) {
			sStep = sFrames;
			HT_GY_SetCurrentPage(Math.max(1, Math.min(sPages, sPage - Math.round(sShift / sPageWidth))));
		}
	}
}
