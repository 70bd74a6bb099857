package jp.fenriren.Social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jp.fenriren.MagicBallKoushien.R;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Tweets through Twitter's OAuth. The access token is kept in SharedPreferences; until one is
 * kept, the login screen (TwitterOAuthLogInActivity) opens get_AuthenticationURL and its result
 * comes back through onActivityResult.
 */
public class TwitterOAuthHelper {
	private static final String TAG = "TwitterOAuthHelper";
	private static final String TOKEN = "token";
	private static final String SECRET = "secret";

	private final Activity activity;
	private final String api;
	private final Twitter twitter;
	private RequestToken requestToken = null;

	public TwitterOAuthHelper(Activity activity) {
		this.activity = activity;
		Resources res = activity.getResources();
		api = res.getString(R.string.twitter_api_url);
		twitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(res.getString(R.string.twitter_consumer_key))
				.setOAuthConsumerSecret(res.getString(R.string.twitter_consumer_secret))
				.setOAuthRequestTokenURL(api + "oauth/request_token")
				.setOAuthAccessTokenURL(api + "oauth/access_token")
				.setRestBaseURL(api + "1.1/")
				.build()).getInstance();
		if (verify_logindata()) {
			twitter.setOAuthAccessToken(new AccessToken(getPreferences().getString(TOKEN, null), getPreferences().getString(SECRET, null)));
		}
	}

	private SharedPreferences getPreferences() {
		return activity.getSharedPreferences("TwitterOAuth", Activity.MODE_PRIVATE);
	}

	/**
	 * Runs a call to Twitter on a thread of its own and waits for it, as Android allows no network
	 * on the UI thread, where the callers are.
	 */
	private static <T> T call(Callable<T> callable) throws TwitterException {
		FutureTask<T> task = new FutureTask<T>(callable);
		new Thread(task).start();
		try {
			return task.get();
		} catch (Exception e) {
			Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
			throw cause instanceof TwitterException ? (TwitterException) cause : new TwitterException(cause.toString(), cause);
		}
	}

	public boolean verify_logindata() {
		return getPreferences().getString(TOKEN, null) != null;
	}

	public String get_AuthenticationURL() throws TwitterException {
		requestToken = call(new Callable<RequestToken>() {
			@Override
			public RequestToken call() throws TwitterException {
				return twitter.getOAuthRequestToken(activity.getString(R.string.twitter_callback_url));
			}
		});
		// RequestToken.getAuthenticationURL reads twitter4j's global settings, not this instance's.
		return api + "oauth/authenticate?oauth_token=" + requestToken.getToken();
	}

	/**
	 * Posts the tweet, with the image at filePath when one is given, and says whether Twitter took
	 * it.
	 */
	public boolean Send_Tweet(final String tweet, final String filePath) {
		try {
			call(new Callable<Object>() {
				@Override
				public Object call() throws TwitterException {
					StatusUpdate update = new StatusUpdate(tweet);
					if (filePath != null) {
						update.media(new File(filePath));
					}
					return twitter.updateStatus(update);
				}
			});
			return true;
		} catch (TwitterException e) {
			Log.w(TAG, "Send_Tweet: " + e);
			return false;
		}
	}

	/**
	 * Takes the login screen's result: with the verifier, keeps the access token and sends the
	 * tweet; a cancelled login gives false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, final Intent data, String tweet, String filePath) {
		if (resultCode != Activity.RESULT_OK) {
			return false;
		}
		try {
			AccessToken token = call(new Callable<AccessToken>() {
				@Override
				public AccessToken call() throws TwitterException {
					return twitter.getOAuthAccessToken(requestToken, data.getStringExtra(TwitterOAuthLogInActivity.VERIFIER));
				}
			});
			getPreferences().edit().putString(TOKEN, token.getToken()).putString(SECRET, token.getTokenSecret()).commit();
		} catch (TwitterException e) {
			Log.w(TAG, "onActivityResult: " + e);
			return false;
		}
		return Send_Tweet(tweet, filePath);
	}
}
