// Stand-in for nend's interstitial, which is not rebuilt: a plain dialog that reports its close.
package net.nend.android;

import android.app.Activity;
import android.content.DialogInterface;

import standin.AdDialog;

public class NendAdInterstitial {
	public static void showAd(Activity activity, DialogInterface.OnClickListener onClose) {
		AdDialog.show(activity, "nend", onClose, "閉じる");
	}
}
