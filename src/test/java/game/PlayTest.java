/*
 * Drives the whole app through Host in virtual points: each test reaches the play screen, sets the
 * board or score, then swipes, taps or presses keys and waits for the screen's layers to change.
 * Fields are written under the surface's lock, as Host.board does, to land between frames of the
 * game loop.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import code.Advertisement.Admob_Interstitial;
import code.System.SaveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The play screen: swipes, help, the pause menu and the game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private final Host host = new Host();

	@After
	public void end() {
		host.end();
	}

	private static long[][] row(long... values) {
		long[][] board = new long[4][4];
		board[0] = values;
		return board;
	}

	@Test
	public void swipeMergesTilesScoresAndAddsATwo() throws Exception {
		host.play(false);
		host.board(row(2, 2, 0, 0));
		// A left swipe from x 150 to -150 merges 2 and 2 into a 4 at the left of row 0 and scores
		// 4, and one new 2 brings the count back to two.
		host.swipeAt(150, 0, -150, 0);
		host.waitFor("the merge and a new tile", h -> "4".equals(h.score()) && h.tiles().size() == 2);
		Map<String, Long> tiles = host.tiles();
		assertEquals(4L, (long) tiles.remove("0,0"));
		assertEquals(2L, (long) tiles.values().iterator().next());
		assertTrue(host.played("Sounds/Move.wav"));
	}

	@Test
	public void onlyAMoveThatMovesAddsATileAndTheScoreStopsAtItsCap() throws Exception {
		host.play(false);
		host.board(row(2, 4, 0, 0));
		// 2, 4 cannot move left, so no tile comes and no move sound plays.
		host.swipeAt(150, 0, -150, 0);
		Host.pause(400);
		assertEquals(Map.of("0,0", 2L, "0,1", 4L), host.tiles());
		assertFalse(host.played("Sounds/Move.wav"));

		// A right swipe of only 40 points changes nothing.
		host.swipeAt(0, 0, 40, 0);
		Host.pause(400);
		assertEquals(Map.of("0,0", 2L, "0,1", 4L), host.tiles());

		// A full right swipe slides the 2 and the 4 to columns 2 and 3 and then adds a tile.
		host.swipeAt(-150, 0, 150, 0);
		host.waitFor("the slide and a new tile", h -> h.tiles().size() == 3);
		assertEquals(2L, (long) host.tiles().get("0,2"));
		assertEquals(4L, (long) host.tiles().get("0,3"));

		synchronized (host.surface) {
			// 9999998 plus the 16 from merging the 8s would pass the cap, so the shown score stops
			// at 9999999.
			ReflectionHelpers.setField(host.surface(), "mScore", 9999998L);
		}
		host.board(row(8, 8, 0, 0));
		host.swipeAt(150, 0, -150, 0);
		host.waitFor("the capped score", h -> "9999999".equals(h.score()));
	}

	@Test
	public void helpOpensOnTheFirstGameTurnsPagesAndIsRemembered() {
		host.play(true);
		host.tapAt(0, 0);
		host.waitFor("page 2", h -> h.screen().contains("image help.png[1] (256,0 256x320) 256x320 at (0,-60)"));
		// The second tap closes help and clears the tutorial flag in memory and in preferences.
		host.tapAt(0, 0);
		host.waitFor("help to close", h -> !h.shows("help.png") && h.shows("72x72 at (220,300)"));
		assertFalse(SaveGame.IsTutorials);
		assertFalse(host.preferences().getBoolean("IsTutorials", true));

		host.tapAt(220, 300);
		host.waitFor("help again", h -> h.screen().contains(Host.HELP1));
	}

	/**
	 * Runs the action, then waits for the three pause-menu layers.
	 */
	private void pause(Runnable how) {
		how.run();
		host.waitFor("the pause menu", h -> h.screen().contains("image 01.png[0] (0,256 146x146) 146x146 at (0,-100)")
				&& h.shows("(146,256 146x146) 112x112 at (-200,-100)") && h.shows("(404,262 112x112) 112x112 at (200,-100)"));
	}

	private void resumed() {
		host.waitFor("play to resume", h -> h.screen().contains("image 01.png[0] (936,200 72x72) 72x72 at (-220,300)") && !h.shows("at (0,-100)"));
	}

	@Test
	public void pauseMenuResumesResetsAndOpensTheLeaderboard() {
		host.play(false);
		// The menu opens by the button at (-220, 300) or by the menu key; tapping (0, -100), the
		// menu key or back closes it.
		pause(() -> host.tapAt(-220, 300));
		host.tapAt(0, -100);
		resumed();
		pause(() -> host.key("menu"));
		host.key("menu");
		resumed();
		pause(() -> host.key("menu"));
		host.key("back");
		resumed();

		pause(() -> host.tapAt(-220, 300));
		host.tapAt(200, -100);
		assertEquals("high_score", host.started().getStringExtra("leaderboard_id"));
		// A board with a 16 is set before the reset button, so the fresh board that follows can be
		// told apart from it.
		host.board(row(2, 4, 8, 16));
		host.tapAt(-200, -100);
		resumed();
		host.waitFor("a fresh board", h -> h.tiles().size() == 2 && !h.tiles().containsValue(16L) && "0".equals(h.score()));
	}

	@Test
	public void fullBoardEndsTheGameWithTheBestSavedReportedAndAnAdShown() {
		host.play(false);
		SaveGame.Score = 100;
		assertTrue(Admob_Interstitial.IsRequest());
		long[][] board = new long[4][4];
		// A full checkerboard with no equal neighbours ends the game.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				board[i][j] = (i + j) % 2 == 0 ? 2 : 4;
		synchronized (host.surface) {
			ReflectionHelpers.setField(host.surface(), "mScore", 250L);
			host.board(board);
		}
		host.waitFor("the game-over panel", h -> h.screen().contains("image 01.png[0] (294,376 114x72) 114x72 at (230,-30)") && h.shows("text \"250\"") && h.shows("text \"100\"")
				&& h.shows("(146,256 146x146) 146x146 at (0,-170)") && h.shows("(944,324 58x62) 58x62 at (230,70)"));
		// 250 beats the saved 100, so it becomes the best and is stored for reporting, and the
		// earlier ad request is neither pending nor showing.
		assertEquals(250, SaveGame.Score);
		assertEquals(250, host.preferences().getLong("Score", 0));
		assertEquals(250, host.preferences().getLong("Reportscore", 0));
		assertTrue(host.preferences().getBoolean("IsReportscore", false));
		assertFalse(Admob_Interstitial.IsRequest() || Admob_Interstitial.IsShowing());

		host.tapAt(0, -170);
		host.waitFor("a new game", h -> !h.shows("(294,376 114x72)") && h.tiles().size() == 2 && "0".equals(h.score()));
	}
}
