package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;

import JaldaLio.ht2Game;

import Sources.GameMain;
import Sources.Sound;

import code.Advertisement.Admob_Banner;
import code.Definition;
import code.Objects.objBlock;
import code.Sources.NumBlock;
import code.SurfacePlay;
import code.System.SaveGame;
import code.activityMain;

import engine.ShadowHt2Gallery;
import engine.ShadowHt2Game;
import engine.ShadowHt2UnixTime;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part: starts code.activityMain, hands it its surface, and sends touches and keys as
 * a device does. The screen is the stand-in renderer's last frame.
 */
public class Host {
	public final ActivityController<activityMain> controller;
	public final activityMain activity;
	public final SurfaceView surface;

	private boolean mEnded;

	public Host() {
		this(60);
	}

	/** A device whose game loop runs at the given frame rate (the speeds keep their values for 60). */
	public Host(int fps) {
		// A device starts the app in a new process, where the game's statics hold their first
		// values, and so does the engine.
		Definition.FPS = fps;
		Definition.kSPEED_DOUBLE = Definition.kSPEED_HALVE = 1;
		Definition.kANIMATION_SPEED_1 = 1;
		SaveGame.SoundValue = 5;
		SaveGame.Score = 0;
		SaveGame.IsTutorials = true;
		ShadowHt2Game.reset();
		ShadowHt2UnixTime.reset();
		ShadowHt2Gallery.reset();
		controller = Robolectric.buildActivity(activityMain.class).setup();
		activity = controller.get();
		surface = (SurfaceView) ((ViewGroup) Admob_Banner.GetRelativeLayout()).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
	}

	public List<String> screen() {
		return ShadowHt2Game.Screen();
	}

	public boolean shows(String part) {
		return screen().stream().anyMatch(line -> line.contains(part));
	}

	/** Lets the game loop run until the screen satisfies the condition, or fails after 20 s. */
	public void waitFor(String what, Predicate<Host> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.test(this)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen());
			idle();
			pause(15);
		}
		// A person looks before the next touch, and the game takes its next state a frame later.
		pause(100);
		idle();
	}

	public void waitShows(String part) {
		waitFor(part, host -> host.shows(part));
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouchEvent(event);
		event.recycle();
		pause(40);
	}

	/** Device pixels: down at the first point, through the others, up at the last; a frame passes between. */
	public void swipe(float... points) {
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int p = 2; p < points.length; p += 2)
			for (int i = 1; i <= 4; i++)
				touch(MotionEvent.ACTION_MOVE, points[p - 2] + (points[p] - points[p - 2]) * i / 4, points[p - 1] + (points[p + 1] - points[p - 1]) * i / 4);
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		idle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** A key by its name, as "back" for KEYCODE_BACK: pressed and released, on the dialog that shows, else on the game. */
	public void key(String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
		Window.Callback target = dialog() != null ? dialog() : activity;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The next activity the game starts within a second, or null. */
	public Intent started() {
		for (int i = 0; i < 50; i++, pause(20)) {
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null)
				return intent;
		}
		return null;
	}

	/** Virtual points, as the game's layout gives them: origin at the centre, y up. */
	public void tapAt(float x, float y) {
		tap(x + 320, 480 - y);
	}

	public void swipeAt(float... points) {
		float[] device = new float[points.length];
		for (int i = 0; i < points.length; i += 2) {
			device[i] = points[i] + 320;
			device[i + 1] = 480 - points[i + 1];
		}
		swipe(device);
	}

	public void title() {
		waitShows("(0,256 146x146) 146x146 at (0,-320)");
	}

	/** From the title to the play screen; with the tutorial seen, play starts at once. */
	public void play(boolean tutorial) {
		title();
		SaveGame.IsTutorials = tutorial;
		tapAt(0, -320);
		waitFor("the play screen", host -> host.screen().contains(tutorial ? HELP1 : "image 01.png[0] (384,128 134x134) 134x134 at (225,-325)"));
		waitFor("two tiles", host -> host.tiles().size() == 2);
	}

	public static final String HELP1 = "image help.png[0] (0,0 256x320) 256x320 at (0,-60)";

	/** The tiles the screen shows at rest, by row and column, as values. */
	public Map<String, Long> tiles() {
		Map<String, Long> tiles = new TreeMap<>();
		for (String line : screen()) {
			Matcher m = TILE.matcher(line);
			if (m.matches())
				tiles.put((125 - Integer.parseInt(m.group(3))) / 150 + "," + (Integer.parseInt(m.group(2)) + 225) / 150, 2L << Integer.parseInt(m.group(1)));
		}
		return tiles;
	}

	private static final Pattern TILE = Pattern.compile("image 01.png\\[(\\d+)\\] \\(\\d+,\\d+ 128x128\\) 128x128 at \\((-?\\d+),(-?\\d+)\\)");

	/** The score shown at the top of the play screen. */
	public String score() {
		for (String line : screen())
			if (line.startsWith("text") && line.endsWith(",296)"))
				return line.substring(6, line.indexOf('"', 6));
		return null;
	}

	public SurfacePlay surface() {
		return ReflectionHelpers.getStaticField(GameMain.class, "Local_mSurfaceBasic");
	}

	/** Lays out the play board, 0 for an empty cell, between two frames of the game loop. */
	public void board(long[][] values) {
		synchronized (surface) {
			NumBlock numBlock = ReflectionHelpers.getField(surface(), "pNumBlock");
			long canvas = ReflectionHelpers.getField(surface(), "pCanvas_Back");
			Fill(numBlock, canvas, values);
		}
	}

	public static void Fill(NumBlock numBlock, long canvas, long[][] values) {
		numBlock.Clear();
		objBlock[][] blocks = ReflectionHelpers.getField(numBlock, "pBlock");
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				if (values[i][j] > 0)
					blocks[i][j] = new objBlock(canvas, (int) ht2Game.HT_GetX(numBlock.GetBackLayer(i, j)), (int) ht2Game.HT_GetY(numBlock.GetBackLayer(i, j)), values[i][j]);
	}

	/** Whether the sound effect loaded from this asset was played. */
	public boolean played(String asset) throws IOException {
		SoundPool pool = ReflectionHelpers.getStaticField(Sound.class, "mSoundPool");
		try (AssetFileDescriptor file = activity.getAssets().openFd(asset)) {
			return shadowOf(pool).wasPathPlayed("asset@" + file.getStartOffset());
		}
	}

	public SharedPreferences preferences() {
		return activity.getPreferences(Context.MODE_PRIVATE);
	}

	public void end() {
		if (mEnded)
			return;
		mEnded = true;
		controller.pause().stop().destroy();
	}
}
