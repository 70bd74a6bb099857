package jp.fenriren.Advertising;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import net.nend.android.NendAdInterstitial;

/**
 * Full-screen ads between games. The banner is hidden while one shows, and listener.onClose runs
 * once when it closes.
 */
public class SplashAdManager {
	public interface SplashAdListener {
		void onClose();
	}

	/**
	 * Shows nend's interstitial after every third game.
	 */
	public static void showOptionalAd(Activity activity, int gameCount, SplashAdListener listener) {
		if (gameCount > 0 && gameCount % 3 == 0) {
			NendAdInterstitial.showAd(activity, hideBanner(activity, listener));
		}
	}

	public static void showOptionalAdRank(Activity activity, SplashAdListener listener) {
		NendAdInterstitial.showAd(activity, hideBanner(activity, listener));
	}

	public static void showIMobileOptionalAd(Activity activity, SplashAdListener listener) {
		ImobileSdkAd.showAd(activity, hideBanner(activity, listener));
	}

	private static DialogInterface.OnClickListener hideBanner(Activity activity, final SplashAdListener listener) {
		SceneManager.setBannerVisible(activity, false);
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClose();
			}
		};
	}
}
