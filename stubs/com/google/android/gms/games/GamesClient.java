// Stand-in for Google Play Games, a sign-in service that is not rebuilt: a client that signs in at
// once on connect, keeps the best score of each leaderboard, and names its leaderboards screen.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
	public static final Map<String, Long> SCORES = new HashMap<String, Long>();
	private boolean connected = false;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void submitScore(String leaderboardId, long score) {
		Long best = SCORES.get(leaderboardId);
		if (best == null || score > best) {
			SCORES.put(leaderboardId, score);
		}
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
