/*
 * Runs the game activity under Robolectric and checks the ads, dialogs, banner visibility and
 * Flurry events it produces. Each test sets the ad settings through Game.settings, which writes
 * both the kept copy and the server's reply, then launches the activity or calls the game's static
 * entry points. Results are read from the shown dialogs, the banner's visibility after the main
 * looper idles, and log lines grouped by tag.
 */
package jp.fenriren.Advertising;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import jp.fenriren.Game;
import jp.fenriren.MagicBallKoushien.MagicBallKoushien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {
	/**
	 * %s sets the recommendation flag; the scheme matches the package that one test installs.
	 */
	private static final String RECOM = "{\"news\":\"3\",\"recom\":{\"flg\":%s,\"scheme\":\"com.example.game\",\"title\":\"新作「Foo」\",\"url\":\"https://example.com/foo\"}}";

	@Before
	public void clear() {
		// Game.calls is static and shared, so it is cleared before each test.
		Game.calls.clear();
	}

	private static MagicBallKoushien launch() {
		return Robolectric.buildActivity(MagicBallKoushien.class).setup().get();
	}

	private static int visibility() {
		// SceneManager posts visibility changes to the UI thread, so the queue is run before
		// reading.
		shadowOf(Looper.getMainLooper()).idle();
		return AdvertisingManager.banner.getVisibility();
	}

	@Test
	public void newsOneShowsTheStartupAdOnThreeLaunches() throws Exception {
		Game.settings("{\"news\":\"1\"}");
		for (int i = 0; i < 4; i++) {
			launch();
		}
		// Four launches with news "1" must give exactly three dialogs, the latest titled nend.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals("nend", Game.title());
	}

	@Test
	public void newsTwoShowsTheHouseAd() throws Exception {
		Game.settings("{\"news\":\"2\"}");
		launch();
		assertEquals("Heyzap", Game.title());
	}

	@Test
	public void newsThreeShowsTheStartupAdOrTheRecommendation() throws Exception {
		Game.settings(String.format(RECOM, true));
		MagicBallKoushien activity = null;
		// Launches up to 40 times until the recommendation appears; each launch must add exactly
		// one dialog, either the startup ad or the recommendation.
		for (int i = 0; i < 40 && !"Hot News!".equals(Game.title()); i++) {
			activity = launch();
			assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
		}
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://example.com/foo", shadowOf(activity).getNextStartedActivity().getDataString());
		// The events carry the name taken from between the brackets of the title, here Foo.
		assertTrue(Game.logs("FlurryAgent").containsAll(Arrays.asList("POPUP_SHOW:Foo", "POPUP_TAP_YES:Foo")));
	}

	@Test
	public void noRecommendationWhenItsFlagIsOffOrTheAppIsInstalled() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		// For ten launches the flag is off; for the next ten it is on but the package is
		// installed, and neither may show the popup.
		for (int i = 0; i < 20; i++) {
			if (i == 10) {
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
			}
			Game.settings(String.format(RECOM, i >= 10));
			launch();
		}
		assertFalse(Game.logs("FlurryAgent").toString().contains("POPUP_SHOW"));
	}

	@Test
	public void offlineNothingShows() throws Exception {
		Game.settings("{\"news\":\"2\"}");
		ActivityController<MagicBallKoushien> controller = Robolectric.buildActivity(MagicBallKoushien.class);
		// No network is set before setup, so even news "2" must show no dialog.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.setup();
		assertNull(Game.title());
	}

	@Test
	public void aFetchKeepsWhatTheServerSentAndAFailedOneLeavesTheKeptCopy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CheckSplSpfJson.load(app);
		// With nothing kept, the getters fall back to "0" and "S".
		assertEquals("0", CheckSplSpfJson.getNewsType());
		assertEquals("S", CheckSplSpfJson.getVideoType());
		Game.server().settings = "{\"news\":\"2\",\"video\":\"AG\"}";
		CheckSplSpfJson.fetch(app);
		Game.server().settings = null;
		// A second fetch with no server reply must fail and keep the copy from the first one,
		// which load then reads back.
		CheckSplSpfJson.fetch(app);
		CheckSplSpfJson.load(app);
		assertEquals("2", CheckSplSpfJson.getNewsType());
		assertEquals("AG", CheckSplSpfJson.getVideoType());
	}

	@Test
	public void optionalAdEveryThirdGameHidesTheBannerUntilItCloses() {
		launch();
		MagicBallKoushien.onSceneEnter(1);
		// Count 2 is not a multiple of 3, so no ad shows and the banner stays up.
		MagicBallKoushien.showOptionalAd(2);
		assertEquals(View.VISIBLE, visibility());
		assertNull(Game.title());
		MagicBallKoushien.showOptionalAd(3);
		assertEquals(View.GONE, visibility());
		Game.click(DialogInterface.BUTTON_POSITIVE);
		// Closing the ad brings the banner back and logs onClose once.
		assertEquals(View.VISIBLE, visibility());
		assertEquals(Arrays.asList("showOptionalAd ... onClose"), Game.logs("MagicBallKoushien"));
	}

	@Test
	public void rankAndIMobileAdsCloseThroughOnClose() {
		launch();
		MagicBallKoushien.showOptionalAdRank();
		Game.click(DialogInterface.BUTTON_POSITIVE);
		MagicBallKoushien.showIMobileOptionalAd();
		assertEquals("i-mobile", Game.title());
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("showOptionalAdRank ... onClose", "showIMobileOptionalAd ... onClose"), Game.logs("MagicBallKoushien"));
	}

	@Test
	public void backAsksBeforeQuitting() {
		MagicBallKoushien activity = launch();
		activity.onBackPressed();
		Game.click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		Game.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheBanner() {
		Robolectric.buildActivity(MagicBallKoushien.class).setup().pause().resume();
		// setup resumes once, then pause and resume each reach the banner in order.
		assertEquals(Arrays.asList("resume", "pause", "resume"), Game.logs("NendAdView"));
	}

	@Test
	public void reportsReachFlurry() {
		// The count goes out as GAME_COUNT:7.
		MagicBallKoushien.reportFlurryWithGameCount(7);
		MagicBallKoushien.reportFlurryWithEvent("STAGE_CLEAR");
		assertEquals(Arrays.asList("GAME_COUNT:7", "STAGE_CLEAR"), Game.logs("FlurryAgent"));
	}
}
