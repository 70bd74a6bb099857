/*
 * Robolectric tests of the rewarded-video path for each network the settings' "video" value picks.
 * Each launch sets the settings, builds the game activity, then shows an ad, clicks its dialog and
 * checks what reached Game.calls.
 */
package jp.fenriren.Incentive;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jp.fenriren.Game;
import jp.fenriren.MagicBallKoushien.MagicBallKoushien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IncentiveManagerTest {
	@Before
	public void clear() {
		// Game.calls is static, so it is emptied before each test; otherwise entries from earlier
		// tests would break the exact-list asserts.
		Game.calls.clear();
	}

	private static void launchWith(String video) throws Exception {
		// The settings are set before setup so that the activity built next reads the chosen
		// network.
		Game.settings("{\"video\":\"" + video + "\"}");
		Robolectric.buildActivity(MagicBallKoushien.class).setup();
	}

	@Test
	public void eachNetworkHandsTheGameAWatchedOrSkippedVideo() throws Exception {
		for (String video : new String[] { "S", "ag" }) {
			// Each pass relaunches, watches one ad (positive, "video:true") and skips the next
			// (negative, "video:false"). Two networks give the four entries checked below.
			launchWith(video);
			assertEquals(video, IncentiveManager.getIncentiveVideoAdType());
			assertTrue(IncentiveManager.isEnableShowVideoAdStir());
			assertTrue(IncentiveManager.showVideoAdStir());
			assertEquals(video.equals("S") ? "AdStir" : "VAMP", Game.title());
			Game.click(DialogInterface.BUTTON_POSITIVE);
			assertTrue(IncentiveManager.showVideoAdStir());
			Game.click(DialogInterface.BUTTON_NEGATIVE);
		}
		assertEquals(Arrays.asList("video:true", "video:false", "video:true", "video:false"), Game.calls);
	}

	@Test
	public void nothingReadyShowsNothing() throws Exception {
		launchWith("S");
		// This first show takes the loaded ad, and its dialog is left unanswered, so no new ad is
		// ready and nothing reaches Game.calls.
		IncentiveManager.showVideoAdStir();
		assertFalse(IncentiveManager.isEnableShowVideoAdStir());
		assertFalse(IncentiveManager.showVideoAdStir());
		assertTrue(Game.calls.isEmpty());
	}
}
