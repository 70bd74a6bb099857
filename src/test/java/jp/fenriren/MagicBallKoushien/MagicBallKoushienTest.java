/*
 * Robolectric tests of the game activity's static bridge: the launch layout, the splash's removal
 * on scene changes, the storage-permission request and its result, the progress indicator, and the
 * connectivity check. Before each test a fresh activity is built, Game.calls is emptied, and frame
 * is set to the layout the views are placed in.
 */
package jp.fenriren.MagicBallKoushien;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import jp.fenriren.Game;
import jp.fenriren.Incentive.IncentiveManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicBallKoushienTest {
	private MagicBallKoushien activity;
	private ViewGroup frame;

	@Before
	public void launch() {
		Game.calls.clear();
		activity = Robolectric.buildActivity(MagicBallKoushien.class).setup().get();
		frame = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content view's first child is the FrameLayout the activity set as its content, where
		// the splash and banner are added.
		frame = (ViewGroup) frame.getChildAt(0);
	}

	/** Also the README's start command: prints what shows. */
	@Test
	public void launchShowsSplashOverTheFrameAndStartsTheManagers() {
		for (int i = 0; i < frame.getChildCount(); i++) {
			View view = frame.getChildAt(i);
			System.out.println("shows: " + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
		assertEquals(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen, activity.getThemeResId());
		// At launch the splash ImageView is child 0, and child 1 is already added but GONE until a
		// scene asks for it.
		assertTrue(frame.getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
		// Only one Flurry entry is logged at launch: the session start.
		assertEquals(Arrays.asList("onStartSession"), Game.logs("FlurryAgent"));
		// A video ad is already loaded when setup returns.
		assertTrue(IncentiveManager.isEnableShowVideoAdStir());
	}

	@Test
	public void onSceneEnterRemovesTheSplashOnceAndSetsTheBanner() throws Exception {
		// Scenes are entered from another thread, so their view changes are posted to the main
		// looper and run only once it is idled below.
		Thread game = new Thread(() -> { MagicBallKoushien.onSceneEnter(2); MagicBallKoushien.onSceneEnter(1); });
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		// After scenes 2 and 1 the splash is gone and only the banner remains, now visible.
		assertEquals(1, frame.getChildCount());
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
		// Scene 0 hides the banner but removes nothing more, so the count stays 1.
		MagicBallKoushien.onSceneEnter(0);
		assertEquals(1, frame.getChildCount());
		assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
	}

	@Test
	public void storagePermission() {
		// No permission is granted at first, so the check is false and the request returns true
		// because it had to ask.
		assertFalse(MagicBallKoushien.permissionCheckExternalStorage());
		assertTrue(MagicBallKoushien.requestPermissionExternalStorage());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once granted, the request returns false and asks nothing.
		assertFalse(MagicBallKoushien.requestPermissionExternalStorage());

		int[] granted = { PackageManager.PERMISSION_GRANTED };
		// Only request code 999 whose first result is GRANTED reports "permission:true". Empty
		// results or another code such as 1 report "permission:false".
		activity.onRequestPermissionsResult(999, new String[0], granted);
		activity.onRequestPermissionsResult(999, new String[0], new int[0]);
		activity.onRequestPermissionsResult(1, new String[0], granted);
		assertEquals(Arrays.asList("permission:true", "permission:false", "permission:false"), Game.calls);
	}

	@Test
	public void indicatorShowsThenHides() {
		MagicBallKoushien.showIndicator();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		// The hide call must dismiss the same dialog the show call opened.
		MagicBallKoushien.hideIndicator();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void isConnectedOnlyOnWifiOrMobile() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as not connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(MagicBallKoushien.getIsConnected());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(MagicBallKoushien.getIsConnected());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(MagicBallKoushien.getIsConnected());
		// A connected Ethernet network still gives false, so the check goes by network type (Wi-Fi
		// or mobile), not only by state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(MagicBallKoushien.getIsConnected());
	}
}
