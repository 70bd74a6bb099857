/*
 * Sets up the ad banner and ties the ad and analytics libraries to the activity's lifecycle.
 * doOnCreate must run first: it loads the kept ad settings and creates the shared banner, which
 * the resume and pause hooks and SceneManager then use. A Flurry session is opened in doOnStart
 * and closed in doOnStop. doOnBackPressed asks before finishing the activity.
 */
package jp.fenriren.Advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import net.nend.android.NendAdView;

/**
 * Reads the ad settings and lays the banner over the game's frame, hidden until a scene shows it.
 */
public class AdvertisingManager {
	/**
	 * Null until doOnCreate runs; the resume and pause hooks here and SceneManager all use it
	 * without a null check.
	 */
	static NendAdView banner = null;

	public static void doOnCreate(Activity activity, FrameLayout frameLayout) {
		// Reads the kept settings at once and starts a background fetch whose result is only used
		// on a later launch.
		CheckSplSpfJson.load(activity);

		banner = new NendAdView(activity);
		banner.setVisibility(View.GONE);
		// Full width at the bottom centre; SceneManager.setWindowSize later swaps these layout
		// params for ones sized to the game.
		frameLayout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
	}

	public static void doOnStart(Activity activity) {
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnResume(Activity activity) {
		banner.resume();
	}

	public static void doOnPause(Activity activity) {
		banner.pause();
	}

	public static void doOnStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void doOnDestroy(Activity activity) {
	}

	/**
	 * Asks whether to quit: yes finishes the activity, no goes on playing.
	 */
	public static void doOnBackPressed(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("ゲームを終了しますか？")
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button has a null listener, so it only dismisses the dialog
						// and play goes on.
						activity.finish();
					}
				})
				.setNegativeButton("いいえ", null)
				.show();
	}
}
