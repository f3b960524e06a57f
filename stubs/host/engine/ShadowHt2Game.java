/*
 * Each object created gets the next number from one shared handle map. A handle that is not a
 * layer yields a throwaway Layer, so setters on a freed handle change nothing and getters read
 * defaults. All state is static and most calls lock LOCK, since more than one thread calls in.
 */
package engine;

import JaldaLio.ht2Game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native JaldaLio engine (libJaldaLio) under the Robolectric host: the screen,
 * the touch state, textures and frames, the scene of canvases and layers and their animations.
 * The renderer is not rebuilt: HT_Draw ticks the animations and keeps a text list of what the
 * frame shows, read by Screen().
 */
@Implements(ht2Game.class)
public class ShadowHt2Game {

	static class Texture { String name; }

	static class Frame { Texture texture; float[] rects; }

	static class Anim {
		float[] from, to;
		int frames, speed, delay, step, tick;
		byte active = 2;
	}

	static class Layer {
		long canvas;
		char kind;
		float x, y, width, height, scaleX = 1, scaleY = 1, alpha = 1;
		boolean visible;
		int rgb = 0xFFFFFF, cell;
		Frame frame;
		String font, text = "";
		Anim move = new Anim(), scale = new Anim(), fade = new Anim();
	}

	static final Object LOCK = new Object();
	private static long sNextHandle;
	private static final Map<Long, Object> sObjects = new HashMap<>();
	static final Map<Long, Map<Long, Layer>> sCanvases = new LinkedHashMap<>();
	private static volatile List<String> sScreen = new ArrayList<>();
	static float sScreenWidth, sScreenHeight, sDeviceWidth, sDeviceHeight;
	static float sScaleX = 1, sScaleY = 1, sOffsetX, sOffsetY;
	private static float sTouchX, sTouchY, sPointX, sPointY;
	private static boolean sHit, sMove, sUp, sPause;
	private static final List<float[]> sPointers = new ArrayList<>(); // id, x, y, phase
	private static int sCursor;

	/** Robolectric runs no resetter of a shadow that its config adds: the host calls this at each start. */
	public static void reset() {
		synchronized (LOCK) {
			sNextHandle = 0;
			sObjects.clear();
			sCanvases.clear();
			sScreen = new ArrayList<>();
			sScreenWidth = sScreenHeight = sDeviceWidth = sDeviceHeight = 0;
			sScaleX = sScaleY = 1;
			sOffsetX = sOffsetY = sTouchX = sTouchY = sPointX = sPointY = 0;
			sHit = sMove = sUp = sPause = false;
			sPointers.clear();
			sCursor = 0;
		}
	}

	/** What the last drawn frame shows, one line a layer, bottom first. */
	public static List<String> Screen() {
		return sScreen;
	}

	private static long put(Object object) {
		sObjects.put(++sNextHandle, object);
		return sNextHandle;
	}

	static Layer layer(long handle) {
		Object object = sObjects.get(handle);
		return object instanceof Layer ? (Layer) object : new Layer();
	}

	//------------------------------------------------------------------------------ screen, touch
	@Implementation
	protected static void HT_CreateScreen(int VirtualWidth, int VirtualHeight, int DeviceWidth, int DeviceHeight, int ScreenWidth, int ScreenHeight) {
		synchronized (LOCK) {
			sScreenWidth = ScreenWidth;
			sScreenHeight = ScreenHeight;
			sDeviceWidth = DeviceWidth;
			sDeviceHeight = DeviceHeight;
			sScaleX = (float) DeviceWidth / ScreenWidth;
			sScaleY = (float) DeviceHeight / ScreenHeight;
			sOffsetX = sOffsetY = 0;
		}
	}

	@Implementation
	protected static void HT_SetScreenExtra(float ScaleX, float ScaleY, float OffsetX, float OffsetY) {
		synchronized (LOCK) {
			sScaleX = ScaleX;
			sScaleY = ScaleY;
			sOffsetX = OffsetX;
			sOffsetY = OffsetY;
		}
	}

	@Implementation protected static int HT_ScreenWidth() { return (int) sScreenWidth; }
	@Implementation protected static int HT_ScreenHeight() { return (int) sScreenHeight; }
	@Implementation protected static int HT_ScreenTop() { return (int) (sScreenHeight / 2); }
	@Implementation protected static int HT_ScreenBottom() { return (int) (-sScreenHeight / 2); }

	static float[] Transfer(float x, float y) {
		// Turns device pixels into centred coordinates with y up; on a 720x1280 device and screen
		// with no offset, (360, 0) becomes (0, 640).
		return new float[] { (x - sOffsetX - sDeviceWidth / 2) / sScaleX, (sDeviceHeight / 2 - (y - sOffsetY)) / sScaleY };
	}

	@Implementation
	protected static void HT_coorTransfer(float x, float y) {
		synchronized (LOCK) {
			float[] point = Transfer(x, y);
			sPointX = point[0];
			sPointY = point[1];
		}
	}

	@Implementation protected static void HT_UpdateTouchDown() { synchronized (LOCK) { sHit = true; sTouchX = sPointX; sTouchY = sPointY; } }
	@Implementation protected static void HT_UpdateTouchMove() { synchronized (LOCK) { sMove = true; sTouchX = sPointX; sTouchY = sPointY; } }
	@Implementation protected static void HT_UpdateTouchUp() { synchronized (LOCK) { sUp = true; sTouchX = sPointX; sTouchY = sPointY; } }
	@Implementation protected static void HT_UpdateOnPause() { synchronized (LOCK) { sPause = true; } }
	@Implementation protected static void HT_UpdateOnResume() { synchronized (LOCK) { sPause = false; } }

	/**
	 * Reading a touch flag clears it, so each down, move or up is reported once.
	 */
	@Implementation protected static boolean HT_TouchHit() { synchronized (LOCK) { boolean was = sHit; sHit = false; return was; } }
	@Implementation protected static boolean HT_TouchMove() { synchronized (LOCK) { boolean was = sMove; sMove = false; return was; } }
	@Implementation protected static boolean HT_TouchUp() { synchronized (LOCK) { boolean was = sUp; sUp = false; return was; } }
	@Implementation protected static boolean HT_OnPause() { synchronized (LOCK) { boolean was = sPause; sPause = false; return was; } }
	@Implementation protected static float HT_GetTouchX() { return sTouchX; }
	@Implementation protected static float HT_GetTouchY() { return sTouchY; }

	private static float[] pointer(long Pointer) {
		for (float[] p : sPointers)
			if (p[0] == Pointer) return p;
		return null;
	}

	@Implementation protected static boolean HT_MultiTouchPointerIsNULL(int PointerId) { synchronized (LOCK) { return pointer(PointerId) == null; } }
	@Implementation protected static long HT_GetMultiTouchPointer(int PointerId) { return PointerId; }
	@Implementation protected static int HT_GetMultiTouchPhaseFrom(long Pointer) { synchronized (LOCK) { float[] p = pointer(Pointer); return p == null ? 0 : (int) p[3]; } }

	@Implementation
	protected static void HT_AddMultiTouch(float x, float y, int PointerId) {
		synchronized (LOCK) {
			float[] point = Transfer(x, y);
			sPointers.add(new float[] { PointerId, point[0], point[1], 1 });
		}
	}

	@Implementation
	protected static void HT_SetMultiTouchXYFrom(float x, float y, byte Phase, long Pointer) {
		synchronized (LOCK) {
			float[] p = pointer(Pointer), point = Transfer(x, y);
			if (p != null) { p[1] = point[0]; p[2] = point[1]; p[3] = Phase; }
		}
	}

	@Implementation protected static void HT_Touch_Update() {}
	@Implementation protected static void HT_ResetMultiTouch() { sCursor = 0; }
	@Implementation protected static boolean HT_MultiTouchIsEOF() { synchronized (LOCK) { return sCursor >= sPointers.size(); } }
	@Implementation protected static void HT_NextMultiTouch() { sCursor++; }
	@Implementation protected static int HT_GetMultiTouchPhase() { synchronized (LOCK) { return (int) sPointers.get(sCursor)[3]; } }
	@Implementation protected static float HT_GetMultiTouchX() { synchronized (LOCK) { return sPointers.get(sCursor)[1]; } }
	@Implementation protected static float HT_GetMultiTouchY() { synchronized (LOCK) { return sPointers.get(sCursor)[2]; } }
	@Implementation protected static long HT_GetMultiTouchIndex() { synchronized (LOCK) { return (long) sPointers.get(sCursor)[0]; } }
	/**
	 * Drops pointers whose phase is 3; the others stay listed for the next pass.
	 */
	@Implementation protected static void HT_Touch() { synchronized (LOCK) { sPointers.removeIf(p -> p[3] == 3); } }

	//------------------------------------------------------------------------------ textures, frames
	@Implementation
	protected static long HT_CreateTexture(int Width, int Height, byte[] Data, String Name, int Count) {
		synchronized (LOCK) {
			Texture texture = new Texture();
			texture.name = Name;
			return put(texture);
		}
	}

	@Implementation
	protected static long HT_GetTextureFromName(String Name) {
		synchronized (LOCK) {
			for (Map.Entry<Long, Object> entry : sObjects.entrySet())
				if (entry.getValue() instanceof Texture && ((Texture) entry.getValue()).name.equals(Name)) return entry.getKey();
			return 0;
		}
	}

	@Implementation
	protected static long HT_CreateFrame3(long Texture, float[] Rects, int Count) {
		synchronized (LOCK) {
			Frame frame = new Frame();
			frame.texture = (Texture) sObjects.get(Texture);
			// Keeps four numbers per cell, x, y, width and height, which Describe reads at cell *
			// 4; a Rects array that is too short is padded with zeros.
			frame.rects = Arrays.copyOf(Rects, Count * 4);
			return put(frame);
		}
	}

	@Implementation
	protected static long HT_CreateMD2Model(byte[] Data, String Name) {
		synchronized (LOCK) {
			return put(Data);
		}
	}

	@Implementation protected static void HT_RemoveAndFreeTexture(long Texture) { synchronized (LOCK) { sObjects.remove(Texture); } }
	@Implementation protected static void HT_RemoveAndFreeFrame(long Frame) { synchronized (LOCK) { sObjects.remove(Frame); } }
	@Implementation protected static void HT_ResetCurrentTexture() {}

	//------------------------------------------------------------------------------ canvases, layers
	@Implementation
	protected static long HT_CreateCanvas() {
		synchronized (LOCK) {
			long canvas = put(new Object());
			sCanvases.put(canvas, new LinkedHashMap<>());
			return canvas;
		}
	}

	@Implementation
	protected static void HT_RemoveAndFreeCanvas(long Canvas) {
		synchronized (LOCK) {
			Map<Long, Layer> layers = sCanvases.remove(Canvas);
			if (layers != null)
				sObjects.keySet().removeAll(layers.keySet());
			sObjects.remove(Canvas);
		}
	}

	private static long create(long Canvas, char kind, float x, float y, float Width, float Height, long Frame, byte IsVisible) {
		Layer layer = new Layer();
		layer.canvas = Canvas;
		layer.kind = kind;
		layer.x = x;
		layer.y = y;
		layer.width = Width;
		layer.height = Height;
		layer.visible = IsVisible == 1;
		layer.frame = (Frame) sObjects.get(Frame);
		long handle = put(layer);
		// The canvas must already exist; an unknown one throws NullPointerException here.
		sCanvases.get(Canvas).put(handle, layer);
		return handle;
	}

	@Implementation
	protected static long HT_CreateShapeLayer(long Canvas, float x, float y, float Width, float Height, byte Type, byte IsVisible) {
		synchronized (LOCK) { return create(Canvas, 's', x, y, Width, Height, 0, IsVisible); }
	}

	@Implementation
	protected static long HT_CreateImageLayer(long Canvas, float x, float y, float Width, float Height, long Frame, byte IsVisible) {
		synchronized (LOCK) { return create(Canvas, 'i', x, y, Width, Height, Frame, IsVisible); }
	}

	@Implementation
	protected static long HT_CreateStrLayer(long Canvas, float x, float y, float Width, float Height, byte Align, long Frame, String Font, byte IsVisible) {
		synchronized (LOCK) {
			long handle = create(Canvas, 't', x, y, Width, Height, Frame, IsVisible);
			layer(handle).font = Font;
			return handle;
		}
	}

	@Implementation
	protected static void HT_RemoveAndFreeLayer(long Canvas, long Layer) {
		synchronized (LOCK) {
			Map<Long, Layer> layers = sCanvases.get(Canvas);
			if (layers != null)
				layers.remove(Layer);
			sObjects.remove(Layer);
		}
	}

	@Implementation protected static void HT_SetVisible(long Layer, boolean IsVisible) { synchronized (LOCK) { layer(Layer).visible = IsVisible; } }
	@Implementation protected static void HT_SetAlpha(long Layer, float Alpha) { synchronized (LOCK) { layer(Layer).alpha = Alpha; } }
	@Implementation protected static float HT_GetAlpha(long Layer) { synchronized (LOCK) { return layer(Layer).alpha; } }
	@Implementation protected static void HT_SetRGB(long Layer, byte R, byte G, byte B) { synchronized (LOCK) { layer(Layer).rgb = (R & 0xFF) << 16 | (G & 0xFF) << 8 | (B & 0xFF); } }
	@Implementation protected static void HT_SetScale(long Layer, float ScaleX, float ScaleY) { synchronized (LOCK) { layer(Layer).scaleX = ScaleX; layer(Layer).scaleY = ScaleY; } }
	@Implementation protected static float HT_GetScaleX(long Layer) { synchronized (LOCK) { return layer(Layer).scaleX; } }
	@Implementation protected static float HT_GetScaleY(long Layer) { synchronized (LOCK) { return layer(Layer).scaleY; } }
	@Implementation protected static void HT_SetPosition(long Layer, float x, float y) { synchronized (LOCK) { layer(Layer).x = x; layer(Layer).y = y; } }
	@Implementation protected static void HT_SetMoveXY(long Layer, float x, float y) { synchronized (LOCK) { layer(Layer).x += x; layer(Layer).y += y; } }
	@Implementation protected static float HT_GetX(long Layer) { synchronized (LOCK) { return layer(Layer).x; } }
	@Implementation protected static float HT_GetY(long Layer) { synchronized (LOCK) { return layer(Layer).y; } }
	@Implementation protected static float HT_GetWidth(long Layer) { synchronized (LOCK) { return layer(Layer).width * layer(Layer).scaleX; } }
	@Implementation protected static float HT_GetHeight(long Layer) { synchronized (LOCK) { return layer(Layer).height * layer(Layer).scaleY; } }
	@Implementation protected static void HT_SetHeight(long Layer, float Height) { synchronized (LOCK) { layer(Layer).height = Height; } }
	@Implementation protected static void HT_SetCurrentFrame(long Layer, int Frame) { synchronized (LOCK) { layer(Layer).cell = Frame; } }
	@Implementation protected static void HT_SetText(long Layer, String Text) { synchronized (LOCK) { layer(Layer).text = Text; } }
	@Implementation protected static void HT_SetTextFromNum(long Layer, double Num) { synchronized (LOCK) { layer(Layer).text = Long.toString((long) Num); } }
	@Implementation protected static void HT_SetCharSpacing(long Layer, int Spacing) {}

	@Implementation
	protected static boolean HT_ObjectHitsPoint(long Layer, float x, float y) {
		synchronized (LOCK) {
			Layer layer = layer(Layer);
			return Math.abs(x - layer.x) <= layer.width * layer.scaleX / 2 && Math.abs(y - layer.y) <= layer.height * layer.scaleY / 2;
		}
	}

	//------------------------------------------------------------------------------ animations
	private static void start(Anim anim, float[] from, float[] to, int Frames, int Speed, int Delay) {
		anim.from = from;
		anim.to = to;
		anim.frames = Frames;
		anim.speed = Speed;
		anim.delay = Delay;
		anim.step = anim.tick = 0;
		anim.active = 0;
	}

	@Implementation
	protected static void HT_AnimateMoveTo(long Layer, float x, float y, int Frames, int Speed, int Delay) {
		synchronized (LOCK) {
			Layer layer = layer(Layer);
			start(layer.move, new float[] { layer.x, layer.y }, new float[] { x, y }, Frames, Speed, Delay);
		}
	}

	@Implementation
	protected static void HT_AnimateScale(long Layer, float FromX, float FromY, float ToX, float ToY, int Frames, int Speed, int Delay) {
		synchronized (LOCK) {
			Layer layer = layer(Layer);
			layer.scaleX = FromX;
			layer.scaleY = FromY;
			start(layer.scale, new float[] { FromX, FromY }, new float[] { ToX, ToY }, Frames, Speed, Delay);
		}
	}

	@Implementation
	protected static void HT_AnimateAlpha(long Layer, float From, float To, int Frames, int Speed, int Delay) {
		synchronized (LOCK) {
			Layer layer = layer(Layer);
			layer.alpha = From;
			start(layer.fade, new float[] { From }, new float[] { To }, Frames, Speed, Delay);
		}
	}

	@Implementation protected static byte HT_GetAnimMoveActive(long Layer) { synchronized (LOCK) { return layer(Layer).move.active; } }
	@Implementation protected static byte HT_GetAnimScaleActive(long Layer) { synchronized (LOCK) { return layer(Layer).scale.active; } }
	@Implementation protected static byte HT_GetAnimAlphaActive(long Layer) { synchronized (LOCK) { return layer(Layer).fade.active; } }
	@Implementation protected static void HT_SetAnimMoveActive(long Layer, byte Active) { synchronized (LOCK) { layer(Layer).move.active = Active; } }
	@Implementation protected static void HT_SetAnimScaleActive(long Layer, byte Active) { synchronized (LOCK) { layer(Layer).scale.active = Active; } }
	@Implementation protected static void HT_SetAnimAlphaActive(long Layer, byte Active) { synchronized (LOCK) { layer(Layer).fade.active = Active; } }

	/** One tick: returns the animated values, or null when nothing changes. */
	private static float[] tick(Anim anim) {
		// active 0 means running and 2 means done. With speed 1 a step lands on every second draw,
		// so a move from x 0 to 100 over 4 frames reaches 25, 50, 75 and 100, and then stops.
		if (anim.active != 0)
			return null;
		if (anim.from == null || anim.step >= anim.frames) {
			anim.active = 2;
			return null;
		}
		if (anim.delay > 0) {
			anim.delay--;
			return null;
		}
		if (++anim.tick <= anim.speed)
			return null;
		anim.tick = 0;
		anim.step++;
		if (anim.step >= anim.frames)
			anim.active = 2;
		float[] value = new float[anim.to.length];
		for (int i = 0; i < value.length; i++)
			value[i] = anim.from[i] + (anim.to[i] - anim.from[i]) * anim.step / anim.frames;
		return value;
	}

	@Implementation
	protected static void HT_Draw() {
		synchronized (LOCK) {
			ShadowHt2UnixTime.CountFrame();
			List<String> screen = new ArrayList<>();
			for (Map<Long, Layer> layers : sCanvases.values()) {
				for (Layer layer : layers.values()) {
					float[] value;
					if ((value = tick(layer.move)) != null) { layer.x = value[0]; layer.y = value[1]; }
					if ((value = tick(layer.scale)) != null) { layer.scaleX = value[0]; layer.scaleY = value[1]; }
					if ((value = tick(layer.fade)) != null) layer.alpha = value[0];
					// Hidden, fully transparent or zero-scaled layers are left out of the list.
					if (layer.visible && layer.alpha > 0 && layer.scaleX > 0 && layer.scaleY > 0)
						screen.add(Describe(layer));
				}
			}
			sScreen = screen;
		}
	}

	private static String Describe(Layer layer) {
		String what;
		if (layer.kind == 's')
			what = String.format("shape #%06X", layer.rgb);
		else if (layer.kind == 't')
			what = "text \"" + layer.text + "\"";
		else if (layer.frame == null || layer.frame.texture == null)
			what = "image ?";
		else {
			float[] r = layer.frame.rects;
			int c = layer.cell * 4;
			what = String.format("image %s[%d] (%d,%d %dx%d)", layer.frame.texture.name, layer.cell, (int) r[c], (int) r[c + 1], (int) r[c + 2], (int) r[c + 3]);
		}
		// Gives lines such as "image 01.png[0] (936,200 72x72) 72x72 at (-220,300)", with " alpha
		// 0.5" added only when alpha is below 1.
		return String.format("%s %dx%d at (%d,%d)%s", what, Math.round(layer.width * layer.scaleX), Math.round(layer.height * layer.scaleY),
				Math.round(layer.x), Math.round(layer.y), layer.alpha < 1 ? String.format(" alpha %.1f", layer.alpha) : "");
	}

	@Implementation
	protected static void HT_Free() {
		synchronized (LOCK) {
			sObjects.clear();
			sCanvases.clear();
		}
	}
}
