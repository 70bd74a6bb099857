/*
 * Sends the player to the store page of the running app's own package, directly through rate or
 * after a yes/no dialog.
 */
package jp.fenriren.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateApp {
	/**
	 * The game calls this from its own thread, so the dialog is shown on the UI thread.
	 */
	public static void showRateDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setMessage("このアプリを評価しますか？")
						.setPositiveButton("はい", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								rate(activity);
							}
						})
						.setNegativeButton("いいえ", null)
						.show();
			}
		});
	}

	public static void rate(Activity activity) {
		// The package name comes from the activity, so the link points to whichever app hosts this
		// code.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
