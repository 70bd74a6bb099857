package jp.fenriren.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

import jp.fenriren.MagicBallKoushien.R;

/**
 * Signs in to the Games client while the activity is started, and sends scores to the leaderboard
 * of each game mode (R.array.leaderboard_ids).
 */
public class GooglePlayServicesManager {
	private static final int REQUEST_LEADERBOARD = 5001;

	private static GamesClient client = null;

	public static void doOnCreate(Activity activity) {
		client = new GamesClient();
	}

	public static void doOnStart(Activity activity) {
		client.connect();
	}

	public static void doOnStop(Activity activity) {
		client.disconnect();
	}

	public static void doOnDestroy(Activity activity) {
		client = null;
	}

	/**
	 * The leaderboards screen reports a lost sign-in, which is made again.
	 */
	public static void doOnActivityResult(int request, int response, Intent data) {
		if (request == REQUEST_LEADERBOARD && response == GamesClient.RESULT_RECONNECT_REQUIRED) {
			client.connect();
		}
	}

	public static void showWorldLeaderboard(Activity activity) {
		if (client.isConnected()) {
			activity.startActivityForResult(client.getAllLeaderboardsIntent(), REQUEST_LEADERBOARD);
		} else {
			client.connect();
		}
	}

	public static void submitScore(Activity activity, long score, int gameMode) {
		if (client.isConnected()) {
			client.submitScore(activity.getResources().getStringArray(R.array.leaderboard_ids)[gameMode], score);
		}
	}
}
