/*
 * Shows nend's interstitial over the activity, with no click listener.
 */
package jp.fenriren.Advertising.Providers;

import android.app.Activity;

import net.nend.android.NendAdInterstitial;

public class NendHelper {
	public static void showStartupAd(Activity activity) {
		NendAdInterstitial.showAd(activity, null);
	}
}
