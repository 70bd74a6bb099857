/*
 * Robolectric tests of the game's sharing intents, the review popup and its leaderboard calls. The
 * leaderboard client keeps the best score of each leaderboard in a static map, so that map is
 * cleared before each fresh launch. The activity controller is kept so that a test can stop the
 * activity and sign the player out.
 */
package jp.fenriren.Social;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.fenriren.Game;
import jp.fenriren.MagicBallKoushien.MagicBallKoushien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private ActivityController<MagicBallKoushien> controller;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		GamesClient.SCORES.clear();
		controller = Robolectric.buildActivity(MagicBallKoushien.class).setup();
		shadow = shadowOf(controller.get());
	}

	@Test
	public void sharingOpensItsIntents() {
		MagicBallKoushien.launchWebView("https://example.com/");
		assertEquals("https://example.com/", shadow.getNextStartedActivity().getDataString());
		MagicBallKoushien.launchTwitterWithMessage("hi there");
		// The message is percent-encoded into the tweet URL's text query, with the space becoming
		// %20.
		assertEquals("https://twitter.com/intent/tweet?text=hi%20there", shadow.getNextStartedActivity().getDataString());
		MagicBallKoushien.launchTwitterWithImage("pic", "/sdcard/shot.png");
		Intent send = shadow.getNextStartedActivity();
		assertEquals("pic", send.getStringExtra(Intent.EXTRA_TEXT));
		// The image path is sent as a file URI in EXTRA_STREAM, with the text in EXTRA_TEXT.
		assertEquals("file:///sdcard/shot.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void reviewYesOpensTheStorePageAndNoNothing() {
		MagicBallKoushien.showReviewPopup();
		Game.click(DialogInterface.BUTTON_NEGATIVE);
		// Declining the review starts no activity.
		assertNull(shadow.getNextStartedActivity());
		MagicBallKoushien.showReviewPopup();
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=jp.fenriren.MagicBallKoushien", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void scoresReachTheLeaderboardOfTheirModeAndTheScreenOpens() {
		// Mode 1 reports to "leaderboard_mode1".
		MagicBallKoushien.rankingReportScore(120, 1);
		assertEquals(Long.valueOf(120), GamesClient.SCORES.get("leaderboard_mode1"));
		MagicBallKoushien.rankingShowLeaderBoard(0);
		// The started intent's action must match the one the client names for its leaderboards
		// screen.
		assertEquals(new GamesClient().getAllLeaderboardsIntent().getAction(), shadow.getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void signedOutNoScoreIsSentAndShowingSignsIn() {
		// Pausing and stopping the activity signs the client out.
		controller.pause().stop();
		MagicBallKoushien.rankingReportScore(50, 0);
		assertNull(GamesClient.SCORES.get("leaderboard_mode0"));
		MagicBallKoushien.rankingShowLeaderBoard(0);
		// While signed out, showing the leaderboard opens no screen. The next report reaching the
		// map shows that the call signed the client back in.
		assertNull(shadow.getNextStartedActivityForResult());
		MagicBallKoushien.rankingReportScore(50, 0);
		assertEquals(Long.valueOf(50), GamesClient.SCORES.get("leaderboard_mode0"));
	}
}
