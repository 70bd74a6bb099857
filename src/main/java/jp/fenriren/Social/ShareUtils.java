package jp.fenriren.Social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtils {
	public static void launchUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Twitter's page for a new tweet, which the Twitter app opens where it is installed.
	 */
	public static void launchTwitterWithMessage(Activity activity, String msg) {
		launchUrl(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(msg));
	}

	/**
	 * Hands the text and the image to the Twitter app; without it, the text alone goes to Twitter's
	 * page.
	 */
	public static void launchTwitterWithImage(Activity activity, String msg, String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android").setType("image/*")
				.putExtra(Intent.EXTRA_TEXT, msg).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			launchTwitterWithMessage(activity, msg);
		}
	}
}
