/*
 * Forwards the game's reports to Flurry; a count goes out as the event GAME_COUNT:n.
 */
package jp.fenriren.Advertising.Providers;

import com.flurry.android.FlurryAgent;

public class FlurryHelper {
	public static void reportFlurryWithGameCount(int successCount) {
		FlurryAgent.logEvent("GAME_COUNT:" + successCount);
	}

	public static void reportFlurryWithEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}
}
