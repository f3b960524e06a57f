package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games leaderboards (the game server is not rebuilt). Scores are kept on
 * the client; the leaderboard screen is an Intent that carries its id and best score.
 */
public class Games {
	public static class Leaderboards {
		private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
		private static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
		private static final String EXTRA_BEST_SCORE = "best_score";

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
			intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
			Long best = client.mBestScores.get(leaderboardId);
			if (best != null)
				intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
			return intent;
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = client.mBestScores.get(leaderboardId);
			if (best == null || score > best)
				client.mBestScores.put(leaderboardId, score);
		}
	}
}
