/*
 * The state of one tweet is held in static fields, so it outlives the activity result that
 * completes a login. launchTwitter fills them and either sends at once or opens the login screen;
 * the hosting activity must then pass its results to onActivityResult, which sends the kept
 * message and image. Starting a second tweet before the first returns overwrites the fields.
 */
package jp.fenriren.GameUtils.Rewards;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import jp.fenriren.Social.TwitterOAuthHelper;
import jp.fenriren.Social.TwitterOAuthLogInActivity;

/**
 * Tweets through TwitterOAuthHelper and reports to the listener whether the tweet went out.
 * Without a kept login the login screen opens first, and onActivityResult finishes the tweet, as
 * HintHelper does.
 */
public class TwitterRewardHelper {
	private static final String TAG = "TwitterRewardHelper";
	/**
	 * The activity must forward results under this code, or the pending tweet is never sent or
	 * reported.
	 */
	public static final int REQUEST_CODE_TWITTER = 1002;

	/**
	 * Holds the pending request token from get_AuthenticationURL, so it must be the same helper
	 * that later takes the login result.
	 */
	private static TwitterOAuthHelper tweet_hlp = null;
	private static String mMsg = null;
	private static String mFilePath = null;
	private static TwitterRewardListener mListener = null;

	public interface TwitterRewardListener {
		void onTweet(boolean isTweeted);
	}

	public static void launchTwitter(Activity activity, String msg) {
		launchTwitter(activity, msg, null, null);
	}

	public static void launchTwitter(Activity activity, String msg, String filePath) {
		launchTwitter(activity, msg, filePath, null);
	}

	public static void launchTwitter(Activity activity, String msg, TwitterRewardListener listener) {
		launchTwitter(activity, msg, null, listener);
	}

	public static void launchTwitter(final Activity activity, String msg, String filePath, TwitterRewardListener listener) {
		mMsg = msg;
		mFilePath = filePath;
		mListener = listener;
		tweet_hlp = new TwitterOAuthHelper(activity);
		// TwitterOAuthHelper moves its network calls to another thread and waits for them, so this
		// runnable blocks the UI thread until Twitter answers.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (tweet_hlp.verify_logindata()) {
						report(tweet_hlp.Send_Tweet(mMsg, mFilePath));
					} else {
						Intent intent = new Intent(activity, TwitterOAuthLogInActivity.class);
						// Fetching the URL also stores the request token inside tweet_hlp for the
						// access-token exchange after login.
						intent.putExtra("URL", tweet_hlp.get_AuthenticationURL());
						activity.startActivityForResult(intent, REQUEST_CODE_TWITTER);
					}
				} catch (Exception e) {
					Log.w(TAG, "launchTwitter: " + e);
					// Any failure, such as no request token, reports false, so the listener hears
					// of every launch that doesn't reach the login screen.
					report(false);
				}
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results under other codes, or with no login pending, are ignored.
		if (requestCode == REQUEST_CODE_TWITTER && tweet_hlp != null) {
			report(tweet_hlp.onActivityResult(requestCode, resultCode, data, mMsg, mFilePath));
			// Cleared so a repeated result for the same code reports nothing.
			tweet_hlp = null;
		}
	}

	private static void report(boolean isTweeted) {
		// The one- and two-argument overloads pass no listener; then the outcome is only logged.
		if (mListener != null) {
			mListener.onTweet(isTweeted);
		}
	}
}
