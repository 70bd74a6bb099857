// Stand-in for i-mobile's full-screen ad, which is not rebuilt: a plain dialog that reports its
// close.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.content.DialogInterface;

import standin.AdDialog;

public class ImobileSdkAd {
	public static void showAd(Activity activity, DialogInterface.OnClickListener onClose) {
		AdDialog.show(activity, "i-mobile", onClose, "閉じる");
	}
}
