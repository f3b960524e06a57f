/*
 * Runs each title-screen action through a fresh Host and checks its effects from outside: the
 * frames described by the engine shadow's screen list, the banner's layout and animation, the
 * intents started, the dialogs shown and the stored preferences. Taps and expected lines use the
 * same centred coordinates, so tapping (-171, 0) hits the layer listed "at (-171,0)". Sharing
 * tests fake installed apps through the package manager and clean up any files they write on
 * external storage.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import code.Advertisement.Admob_Banner;
import code.Share.ShareMessage;
import code.System.GameCenter;
import code.System.SaveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The title screen: start, Play, the studio link, exit, sharing and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	private final Host host = new Host();

	@After
	public void end() {
		host.end();
	}

	@Test
	public void startShowsTheLogoThenTheTitleWithTheBannerSlidingDownAtTheTop() {
		// The studio logo is the first thing drawn, before the title appears.
		host.waitShows("image ralrevex.png[0] (0,0 512x128) 512x128 at (0,0)");
		host.title();
		View banner = Admob_Banner.GetAdView();
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Rules are indexed by verb; TRUE marks each one that is set, so the banner sits at the
		// top and in the middle.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The banner's first animation is a translation, the slide in from above.
		assertTrue(shadowOf(banner).getAnimations().get(0) instanceof TranslateAnimation);
	}

	@Test
	public void playLeadsToThePlayScreen() {
		host.play(false);
		// A new game starts at a score of 0, with two 72x72 buttons at (-220, 300) and (220, 300)
		// cut from one atlas.
		assertEquals("0", host.score());
		assertTrue(host.shows("image 01.png[0] (936,200 72x72) 72x72 at (-220,300)"));
		assertTrue(host.shows("image 01.png[0] (936,128 72x72) 72x72 at (220,300)"));
	}

	@Test
	public void studioLabelOpensItsAddress() {
		host.title();
		// The studio label sits low in the middle of the title screen.
		host.tapAt(0, -410);
		// Waits until the activity either starts the link or finishes, since either one ends the
		// check.
		host.waitFor("the address", h -> h.activity.isFinishing() || shadowOf(h.activity).peekNextStartedActivity() != null);
		Intent intent = host.started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.studio.example"), intent.getData());
	}

	@Test
	public void backAsksBeforeExiting() {
		host.title();
		host.key("back");
		AlertDialog dialog = host.dialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Cancel closes the dialog and leaves the activity running; the second back and the
		// positive button finish it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertNull(host.dialog());
		assertFalse(host.activity.isFinishing());

		host.key("back");
		host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertTrue(host.activity.isFinishing());
	}

	/**
	 * Makes the package manager report an app that takes shared images, so the share path finds
	 * the given package installed.
	 */
	private void install(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.isDefault = true;
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
	}

	@Test
	public void shareHandsTheBestScoreAndItsPictureToAnInstalledAppOrSaysItIsMissing() {
		// Notes what already existed so the finally block deletes only what this test created.
		File sdcard = new File("/sdcard"), dir = new File(sdcard, "Sample Studio"), picture = new File(dir, "2048.jpg");
		boolean hadCard = sdcard.exists(), hadDir = dir.exists();
		// Storage must report as mounted for the score picture to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SaveGame.Score = 512;
		install("com.facebook.katana");
		try {
			host.title();
			host.key("menu");
			// The menu key opens the share bar; its first button is cell (76,0) of Share.png at
			// (-171, 0).
			host.waitShows("image Share.png[0] (76,0 104x104) 104x104 at (-171,0)");
			host.tapAt(-171, 0);
			Intent intent = host.started();
			assertEquals("com.facebook.katana", intent.getPackage());
			// The message carries the best score, 512, set above.
			assertEquals("2048: I scored 512 points; play it too at http://www.studio.example", intent.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(Uri.fromFile(picture), intent.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(picture.length() > 0);

			// No app is installed for this button, so it answers with a dialog instead of an
			// intent.
			host.tapAt(57, 0);
			assertEquals("Weibo", shadowOf(host.dialog()).getTitle());
			assertEquals(host.activity.getString(com.ralrevex.a2048.R.string.Share_Message), shadowOf(host.dialog()).getMessage());

			// With activity checks on, Robolectric throws when no activity answers an intent, so
			// Review has to fall back to its Market dialog.
			shadowOf(host.activity.getApplication()).checkActivities(true);
			ShareMessage.Review();
			host.idle();
			assertEquals("Market", shadowOf(host.dialog()).getTitle());
		} finally {
			picture.delete();
			if (!hadDir) dir.delete();
			if (!hadCard) sdcard.delete();
		}
	}

	@Test
	public void shareBarSharesOnlyOnAReleaseOverThePressedButtonAndClosesOutside() {
		install("com.twitter.android");
		host.title();
		host.tapAt(-200, -320);
		host.waitShows("image Share.png[0] (76,104 104x104) 104x104 at (-57,0)");
		// A press on a share button that drags away and back, and then one released over the other
		// button, must neither start a share.
		host.swipeAt(-57, 0, -57, 200, -57, 0);
		host.swipeAt(-57, 0, 57, 0);
		assertNull(host.started());

		// A tap outside the bar closes it; back closes it too, without opening the exit dialog.
		host.tapAt(0, 300);
		host.waitFor("the bar to close", h -> !h.shows("Share.png"));
		host.key("menu");
		host.waitShows("Share.png");
		host.key("back");
		host.waitFor("the bar to close", h -> !h.shows("Share.png"));
		assertNull(host.dialog());
	}

	@Test
	public void leaderboardSignsInAndSendsTheHighestHeldScore() {
		host.title();
		// Only the highest score is kept: 512 then 256 leaves 512 stored.
		GameCenter.ReportScore(512);
		GameCenter.ReportScore(256);
		assertEquals(512, host.preferences().getLong("Reportscore", 0));
		host.tapAt(200, -320);
		Intent intent = host.started();
		assertEquals("high_score", intent.getStringExtra("leaderboard_id"));
		// Signing in through the first tap sends the held score and clears the pending flag.
		assertFalse(host.preferences().getBoolean("IsReportscore", true));
		host.tapAt(200, -320);
		// The second tap opens the leaderboard carrying the 512 that was sent.
		assertEquals(512, host.started().getLongExtra("best_score", 0));
	}
}
