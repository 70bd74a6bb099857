/*
 * Shows Heyzap's interstitial house ad over the given activity.
 */
package jp.fenriren.Advertising.Providers;

import android.app.Activity;

import com.heyzap.sdk.ads.InterstitialAd;

public class HeyzapHelper {
	public static void showInterstitialHouseAd(Activity activity) {
		InterstitialAd.display(activity);
	}
}
