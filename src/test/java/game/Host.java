package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import code.Advertisement.Admob_Banner;
import code.activityMain;

import engine.ShadowHt2Game;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;

/**
 * The host's part: starts code.activityMain, hands it its surface, and sends touches and keys as
 * a device does. The screen is the stand-in renderer's last frame.
 */
public class Host {
	public final ActivityController<activityMain> controller;
	public final activityMain activity;
	public final SurfaceView surface;

	public Host() {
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

	/** Device pixels; a frame passes between down, each move and up, as under a finger. */
	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
	}

	public void end() {
		controller.pause().stop().destroy();
	}
}
