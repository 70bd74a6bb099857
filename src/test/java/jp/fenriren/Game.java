/*
 * Test helpers that act for the game's native side and for the network. The shadows record each
 * native callback in the shared calls list, which tests clear before they run. The settings server
 * is started once, on the port of R.string.ad_settings_url, and reused afterwards; settings writes
 * the same JSON to it and to the preferences CheckSplSpfJson reads. The other helpers read log
 * lines by tag and find or click the latest alert dialog.
 */
package jp.fenriren;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import jp.fenriren.GameUtils.Rewards.HintHelper;
import jp.fenriren.GameUtils.Rewards.TwitterReward;
import jp.fenriren.Incentive.IncentiveManager;
import jp.fenriren.MagicBallKoushien.MagicBallKoushien;
import jp.fenriren.MagicBallKoushien.R;
import standin.LoopbackServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part: its native methods, as shadows that note each call, and the loopback
 * servers the app talks to.
 */
public class Game {
	/**
	 * Each entry is "name:result", such as "video:true"; shared by every test in the run.
	 */
	public static final List<String> calls = new ArrayList<String>();
	private static LoopbackServer server = null;

	public static LoopbackServer server() throws Exception {
		if (server == null) {
			Context context = RuntimeEnvironment.getApplication();
			// Listens on the port of the settings URL, so fetches from the app reach this server.
			server = LoopbackServer.start(Uri.parse(context.getString(R.string.ad_settings_url)).getPort(), null);
		}
		return server;
	}

	/** The ad settings the app kept, which the server sends too. */
	public static void settings(String json) throws Exception {
		server().settings = json;
		// Same preference file and key that CheckSplSpfJson reads, so load sees this JSON on the
		// next launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("AdSettings", Context.MODE_PRIVATE).edit().putString("json", json).commit();
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static String title() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	public static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs work that the click posted, such as onClose, before the caller's asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Implements(MagicBallKoushien.class)
	public static class MagicBallKoushienNative extends ShadowActivity {
		@Implementation
		protected static void requestPermissionsResultExternalStorage(boolean result) {
			calls.add("permission:" + result);
		}
	}

	@Implements(IncentiveManager.class)
	public static class IncentiveNative {
		@Implementation
		protected static void videoAdCompleted(boolean result) {
			calls.add("video:" + result);
		}
	}

	@Implements(HintHelper.class)
	public static class HintNative {
		@Implementation
		protected static void hintNormCompleted(boolean result) {
			calls.add("hint:" + result);
		}
	}

	@Implements(TwitterReward.class)
	public static class TwitterRewardNative {
		@Implementation
		protected static void tweetCompleted(boolean result) {
			calls.add("tweet:" + result);
		}
	}
}
