package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the signed-in Play games client. It holds the best score submitted to each
 * leaderboard in memory, in place of the game server.
 */
public class GoogleApiClient {
	public final Map<String, Long> mBestScores = new HashMap<String, Long>();
}
