/*
 * Robolectric tests of the Twitter login and posting paths: hint sharing, the tweet reward and
 * image tweets, all against the loopback server from Game.server(). When the app first opens its
 * login screen, logIn plays that screen and hands its result back. After one login, later tweets
 * go straight out, and the outcomes are checked in Game.calls and the server's lists.
 */
package jp.fenriren.Social;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import jp.fenriren.Game;
import jp.fenriren.GameUtils.Rewards.HintHelper;
import jp.fenriren.GameUtils.Rewards.TwitterReward;
import jp.fenriren.MagicBallKoushien.MagicBallKoushien;
import standin.LoopbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private ShadowActivity shadow;
	private LoopbackServer server;

	@Before
	public void launch() throws Exception {
		Game.calls.clear();
		// The static hint helper is reset so that each test starts without one kept from an
		// earlier test.
		HintHelper.tweet_hlp = null;
		shadow = shadowOf(Robolectric.buildActivity(MagicBallKoushien.class).setup().get());
		server = Game.server();
	}

	/** Plays the login screen the app opened: Twitter's page goes to the callback, and its result returns. */
	private void logIn(boolean ok) throws Exception {
		Intent started = shadow.getNextStartedActivityForResult().intent;
		TwitterOAuthLogInActivity login = Robolectric.buildActivity(TwitterOAuthLogInActivity.class, started).setup().get();
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// The login page must load exactly the URL the app passed in its "URL" extra.
		assertEquals(started.getStringExtra("URL"), shadowOf(page).getLastLoadedUrl());
		if (ok) {
			HttpURLConnection con = (HttpURLConnection) new URL(started.getStringExtra("URL")).openConnection();
			// Redirects are not followed, so the server's 302 Location (the callback with token
			// and verifier) can be handed to the page's WebViewClient as if the page had navigated
			// there.
			con.setInstanceFollowRedirects(false);
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, con.getHeaderField("Location"));
		} else {
			login.onBackPressed();
		}
		// The login activity's result is passed back to the game activity, which then goes on with
		// the tweet.
		shadow.receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	private static File image() throws Exception {
		// The server records only the file name, so three bytes are enough for content.
		File image = File.createTempFile("shot", ".png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		return image;
	}

	private static void hint(int stage, int item) throws Exception {
		MagicBallKoushien.showHintAlert(image().getPath(), stage);
		// The hint alert is a list, and the item index picks the choice: 0 shares for a hint, 1
		// declines.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void sharedHintLogsInOnceThenTweetsAtOnce() throws Exception {
		hint(1, 0);
		logIn(true);
		assertEquals("ヒントを獲得", Game.title());
		Game.click(DialogInterface.BUTTON_POSITIVE);
		// Being logged in now, the stage-4 share tweets at once with no login screen. Declining
		// (item 1) gives "hint:false".
		hint(4, 0);
		Game.click(DialogInterface.BUTTON_POSITIVE);
		hint(4, 1);
		assertEquals(Arrays.asList("hint:true", "hint:true", "hint:false"), Game.calls);
		// The stage number goes into the tweet text.
		assertTrue(server.statuses.get(server.statuses.size() - 1).contains("ステージ4」"));
	}

	@Test
	public void cancelledLoginHandsFalse() throws Exception {
		hint(2, 0);
		logIn(false);
		// Backing out of the login shows the failure dialog and hands "hint:false".
		assertEquals("ヒントの獲得に失敗", Game.title());
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("hint:false"), Game.calls);
	}

	@Test
	public void tweetRewardLogsInThenAReusedTextIsRefused() throws Exception {
		// The text is made unique so that the first post is not refused as a repeat of a status
		// the server already holds.
		String text = "reward " + System.nanoTime();
		TwitterReward.launchTwitter(text);
		logIn(true);
		// Reusing the same text needs no new login, and the server refuses it with 403, giving
		// "tweet:false".
		TwitterReward.launchTwitter(text);
		assertEquals(Arrays.asList("tweet:true", "tweet:false"), Game.calls);
	}

	@Test
	public void imagesArePosted() throws Exception {
		File image = image();
		MagicBallKoushien.oauthLaunchTwitterWithImage("image " + System.nanoTime(), image.getPath());
		logIn(true);
		// The image's file name must reach the server with the last status.
		assertEquals(image.getName(), server.images.get(server.images.size() - 1));
	}
}
