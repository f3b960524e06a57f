/*
 * Drives the whole activity through Host objects under Robolectric and checks what carries over
 * between runs and across the lifecycle: the saved settings, the frame loop through pause, resume
 * and destroy, the frame rate the splash settles on, the interstitial's request and show cycle,
 * and the leaderboard's answer when Play services are missing. Each Host made through start is
 * kept in hosts and ended after the test, so an activity is still torn down when an assertion
 * fails partway.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import JaldaLio.ht2Game;

import Sources.Sound;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.Definition;
import code.System.SaveGame;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Settings, the activity's lifecycle and keys, the splash's frame rate, ads and Play services. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	private final List<Host> hosts = new ArrayList<>();

	private Host start(int fps) {
		Host host = new Host(fps);
		hosts.add(host);
		return host;
	}

	@After
	public void end() {
		hosts.forEach(Host::end);
	}

	@Test
	public void settingsAreWrittenOnTheFirstRunAndReadOnTheNext() {
		Host first = start(60);
		// The first run finds no settings and writes the defaults: a save marker, sound level 5
		// and tutorials on.
		assertTrue(first.preferences().getBoolean("IsHaveSave", false));
		assertEquals(5, first.preferences().getInt("SoundValue", 0));
		assertTrue(first.preferences().getBoolean("IsTutorials", false));
		// commit writes at once, before this activity ends, so the next Host starts from a score
		// of 777, sound level 3 and tutorials off.
		first.preferences().edit().putLong("Score", 777).putInt("SoundValue", 3).putBoolean("IsTutorials", false).commit();
		first.end();

		Host next = start(60);
		assertEquals(777, SaveGame.Score);
		assertFalse(SaveGame.IsTutorials);
		// A stored SoundValue of 3 comes back as a volume of 0.3.
		assertEquals(0.3f, Sound.GetVolume(), 0.001f);
	}

	@Test
	public void pauseStopsTheLoopResumeRestartsItVolumeKeysAndDestroyEndsIt() throws Exception {
		Host host = start(60);
		host.title();
		host.controller.pause();
		// The engine shadow's HT_Draw swaps in a new screen list on every frame, so the same list
		// object 300 ms later proves that no frame was drawn while paused.
		Host.pause(100);
		List<String> frame = host.screen();
		Host.pause(300);
		assertSame(frame, host.screen());
		host.controller.resume();
		// After resume the loop must draw again, which shows up as a different list object.
		host.waitFor("frames again", h -> h.screen() != frame);

		AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		host.key("volume_up");
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.key("volume_down");
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Taken before end so that the thread's exit can still be checked once the surface is
		// gone.
		Thread loop = ReflectionHelpers.getField(host.surface, "Local_mThread");
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_SHOW);
		assertTrue(Admob_Interstitial.Show());
		host.end();
		host.idle();
		// Asked to show again after destroy, the banner must stay hidden.
		Admob_Banner.SetStatus(Admob_Banner.kADMOB_SHOW);
		assertTrue(Admob_Banner.GetIsHidden());
		loop.join(2000);
		assertFalse(loop.isAlive());
		// The shadow answers 0 for a name with no texture, so this checks that destroy freed the
		// loaded textures.
		assertEquals(0, ht2Game.HT_GetTextureFromName("01.png"));
	}

	private void splash(int fps) {
		Host host = start(fps);
		host.title();
		host.end();
	}

	@Test
	public void splashKeepsAFastRateUsesAMiddleOneAndRaisesASlowOneTo30() {
		splash(100);
		assertEquals(100, Definition.FPS, 0);
		splash(45);
		// At 45 frames a second the measured rate lies between 30 and 55, and kSPEED_DOUBLE scales
		// motion to 60 frames; a rate of 45 would give 60 / 45 = 1.33.
		assertTrue(Definition.FPS > 30 && Definition.FPS < 55);
		assertEquals(60 / Definition.FPS, Definition.kSPEED_DOUBLE, 0.001f);
		splash(20);
		// A slow device at 20 frames a second is raised to 30.
		assertEquals(30, Definition.FPS, 0);
		assertEquals(0, Definition.kANIMATION_SPEED_1);
	}

	@Test
	public void interstitialLoadsOnRequestShowsOnceAndCloses() {
		Admob_Interstitial.Init(RuntimeEnvironment.getApplication(), "unit");
		// Nothing has been requested yet, so there is nothing to show.
		assertFalse(Admob_Interstitial.Show());
		Admob_Interstitial.Request();
		Admob_Interstitial.Request();
		// The requests only take effect once the main looper runs; two requests still leave a
		// single loaded ad.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(Admob_Interstitial.IsRequest());
		assertTrue(Admob_Interstitial.Show());
		assertTrue(Admob_Interstitial.IsShowing());
		// A second Show while the first ad is open fails, so the ad appears only once.
		assertFalse(Admob_Interstitial.Show());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(Admob_Interstitial.IsShowing() || Admob_Interstitial.IsRequest());
		// Work on its own leaves no request pending.
		Admob_Interstitial.Work();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(Admob_Interstitial.IsRequest());
		Admob_Interstitial.Free();
	}

	/** A device without Play services. */
	@Implements(GooglePlayServicesUtil.class)
	public static class NoPlayServices {
		@Implementation
		protected static int isGooglePlayServicesAvailable(Context context) {
			// Reports every device as lacking Play services.
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	@Test
	@Config(shadows = NoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
	public void leaderboardSaysUnavailableWithoutPlayServices() {
		Host host = start(60);
		host.title();
		// The leaderboard button, the same spot TitleTest taps.
		host.tapAt(200, -320);
		host.idle();
		assertEquals("Unavailable", shadowOf(host.dialog()).getTitle());
		// Without Play services no leaderboard screen is started, only the dialog.
		assertNull(host.started());
	}
}
