package jp.fenriren.Advertising;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import jp.fenriren.MagicBallKoushien.R;

/**
 * Shows the banner in the scenes listed in R.array.banner_scenes and hides it in the others. The
 * game calls these from its own thread, so view changes are posted to the UI thread.
 */
public class SceneManager {
	private static int currentScene = -1;

	/**
	 * The banner spans the game's width, at the banner's 320:50 aspect.
	 */
	public static void setWindowSize(Activity activity, final float width, final float height) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdvertisingManager.banner.setLayoutParams(new FrameLayout.LayoutParams((int) width,
						(int) (width * 50 / 320), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			}
		});
	}

	public static void setScene(Activity activity, int scene) {
		currentScene = scene;
		setNativeBannerVisible(activity);
	}

	public static void setNativeBannerVisible(Activity activity) {
		boolean visible = false;
		for (int scene : activity.getResources().getIntArray(R.array.banner_scenes)) {
			visible |= scene == currentScene;
		}
		setBannerVisible(activity, visible);
	}

	static void setBannerVisible(Activity activity, final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdvertisingManager.banner.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
}
