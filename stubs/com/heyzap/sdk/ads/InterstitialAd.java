// Stand-in for Heyzap's house interstitial, which is not rebuilt: a plain dialog.
package com.heyzap.sdk.ads;

import android.app.Activity;

import standin.AdDialog;

public class InterstitialAd {
	public static void display(Activity activity) {
		AdDialog.show(activity, "Heyzap", null, "閉じる");
	}
}
