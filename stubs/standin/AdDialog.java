// Stand-in shared by the ad SDK stand-ins in stubs/ (nend, Heyzap, i-mobile, VAMP, AdStir), which
// are not rebuilt: a plain dialog where the SDK would show its ad, one button for each way out.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdDialog {
	public static void show(final Activity activity, final String network, final DialogInterface.OnClickListener listener, final String... buttons) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(network).setMessage("AD")
						.setCancelable(false).setPositiveButton(buttons[0], listener);
				if (buttons.length > 1) {
					builder.setNegativeButton(buttons[1], listener);
				}
				builder.show();
			}
		});
	}
}
