/*
 * Hosts the Cocos2d-x game, forwards Android lifecycle callbacks to the advertising, incentive and
 * Play Services managers, and exposes static methods that native game code calls for ads, sharing,
 * rankings, dialogs and the storage permission. onCreate must run first, because it stores the
 * instance in the static activity field that every static bridge method reads. It also lays a
 * splash view over the game frame, and onSceneEnter later removes it. On launch, when online, a
 * news-type value picks a startup ad, a house interstitial or a recommendation dialog. Permission
 * answers return to native code through requestPermissionsResultExternalStorage.
 */
package jp.fenriren.MagicBallKoushien;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Locale;

import jp.fenriren.Advertising.AdvertisingManager;
import jp.fenriren.Advertising.CheckRecomJson;
import jp.fenriren.Advertising.CheckSplSpfJson;
import jp.fenriren.Advertising.Providers.FlurryHelper;
import jp.fenriren.Advertising.Providers.HeyzapHelper;
import jp.fenriren.Advertising.Providers.NendHelper;
import jp.fenriren.Advertising.SceneManager;
import jp.fenriren.Advertising.SplashAdManager;
import jp.fenriren.GameUtils.Rewards.HintHelper;
import jp.fenriren.GameUtils.Rewards.TwitterRewardHelper;
import jp.fenriren.Incentive.IncentiveManager;
import jp.fenriren.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.fenriren.Social.RateApp;
import jp.fenriren.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MagicBallKoushien extends Cocos2dxActivity {
	private static final String TAG = "MagicBallKoushien";

	/**
	 * Null until onCreate assigns it, and read by every static bridge method below.
	 */
	private static FragmentActivity activity = null;

	/**
	 * The splash view and its parent; both are nulled once the splash is removed, and a null
	 * layoutReference marks that removal as done.
	 */
	private static View splashart = null;
	private static FrameLayout layoutReference = null;

	/**
	 * Holds only the latest progress dialog: each showIndicator call replaces it, and
	 * hideIndicator dismisses whatever it holds.
	 */
	private static ProgressDialog pd = null;

	/**
	 * Ties the request made in requestPermissionExternalStorage to its branch in
	 * onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 999;

	/**
	 * Reports true only for request code 999 with a granted first result; any other code, or an
	 * empty result array (the request was interrupted), reports false, and native code is told in
	 * every case.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean result = false;

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					result = true;
				}
				break;
		}

		Log.d(TAG, "onRequestPermissionsResult：" + result);
		requestPermissionsResultExternalStorage(result);
	}

	/**
	 * Reads the current grant state without prompting the user.
	 */
	public static boolean permissionCheckExternalStorage() {
		int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		boolean result = false;

		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			result = true;
		}

		Log.d(TAG, "permissionCheckExternalStorage:" + result);
		return result;
	}

	/**
	 * Returns true only when a system prompt was issued, so the answer arrives later through
	 * onRequestPermissionsResult; false means it was already granted and no callback follows.
	 */
	public static boolean requestPermissionExternalStorage() {
		boolean result = false;

		Log.d(TAG, "requestPermissionExternalStorage: ... ");

		if (permissionCheckExternalStorage()) {
			Log.d(TAG, "requestPermissionExternalStorage:許可 済");
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			Log.d(TAG, "requestPermissionExternalStorage:問い合わせ");
			result = true;
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the window: Material on API 21+, Holo
		// on 13–20, the older light theme below that.
		if (Build.VERSION.SDK_INT >= 21) {
			setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
		} else if (Build.VERSION.SDK_INT >= 13) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		}

		super.onCreate(savedInstanceState);

		// mFrameLayout is built by super.onCreate, so these steps must follow it.
		layoutReference = mFrameLayout;
		splashart = getLayoutInflater().inflate(R.layout.splash, null);

		// The splash sits on top of the game view until the first onSceneEnter.
		layoutReference.addView(splashart);

		// Assigned before the managers run, since they and any static bridge call depend on it.
		activity = this;

		//Advertising
		AdvertisingManager.doOnCreate(activity, mFrameLayout);

		//Incentive
		IncentiveManager.doOnCreate(activity, mFrameLayout);

		//PlayServices
		GooglePlayServicesManager.doOnCreate(activity);

		// Hardware volume keys adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// ネットワークチェック
		if (isOnline()) {
			Log.d("myTag", "online");

			SharedPreferences preferences = activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);
			// "1" shows a startup ad on the first three launches, "2" a house interstitial, "3" a
			// coin flip between startup ad and recommendation dialog, "4" the dialog; other values
			// show nothing.
			String news = CheckSplSpfJson.getNewsType();
			if (news.equals("1")) {
				int launchCount = preferences.getInt("LaunchCount", 0);
				// The count rises only when the ad is shown: stored 0, 1 and 2 each show it and
				// step to 1, 2, 3; from 3 on nothing is shown.
				if (launchCount >= 0 && launchCount < 3) {
					SharedPreferences.Editor editor = preferences.edit();
					if (editor != null) {
						editor.putInt("LaunchCount", ++launchCount);
						editor.commit();
					}
					NendHelper.showStartupAd(activity);
				}
			} else if (news.equals("2")) {
				HeyzapHelper.showInterstitialHouseAd(activity);
			} else if (news.equals("3")) {
				// floor(random*10) yields 0–9 and %2 splits it evenly; for example 7 gives 1, so
				// the dialog branch runs.
				int random = (int)Math.floor(Math.random() * 10) % 2;
				if (random == 0) {
					NendHelper.showStartupAd(activity);
				} else {
					CheckRecomJson checkRecomJson = new CheckRecomJson(this);
					Log.d(TAG, "flg:" + checkRecomJson.checkFlg());
					Log.d(TAG, "installed:" + checkInstalled(checkRecomJson.getScheme()));

					// The dialog appears only when the flag is set and no installed package name
					// matches getScheme().
					if (checkRecomJson.checkFlg() && !checkInstalled(checkRecomJson.getScheme())) {
						final String title = checkRecomJson.getTitle();
						final String url = checkRecomJson.getUrl();

						createRecomDialog(title, url);
						// The event name carries the text found between 「 and 」 in the title.
						FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(title));
					}
				}
			} else if (news.equals("4")) {
				CheckRecomJson checkRecomJson = new CheckRecomJson(this);
				Log.d(TAG, "flg:" + checkRecomJson.checkFlg());
				Log.d(TAG, "installed:" + checkInstalled(checkRecomJson.getScheme()));

				if (checkRecomJson.checkFlg() && !checkInstalled(checkRecomJson.getScheme())) {
					final String title = checkRecomJson.getTitle();
					final String url = checkRecomJson.getUrl();

					createRecomDialog(title, url);
					FlurryAgent.logEvent("POPUP_SHOW:" + getAppName(title));
				}
			}

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//Advertising
		AdvertisingManager.doOnWindowFocusChanged(activity, hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();

		//Advertising
		AdvertisingManager.doOnStart(activity);

		//PlayServices
		GooglePlayServicesManager.doOnStart(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();

		//Advertising
		AdvertisingManager.doOnResume(activity);

		//Incentive
		IncentiveManager.doOnResume(activity);
	}

	@Override
	protected void onPause() {
		//Advertising
		AdvertisingManager.doOnPause(activity);

		//Incentive
		IncentiveManager.doOnPause(activity);

		super.onPause();
	}

	@Override
	protected void onStop() {
		//Advertising
		AdvertisingManager.doOnStop(activity);

		//PlayServices
		GooglePlayServicesManager.doOnStop(activity);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		//Advertising
		AdvertisingManager.doOnDestroy(activity);

		//PlayServices
		GooglePlayServicesManager.doOnDestroy(activity);

		super.onDestroy();
		Cocos2dxHelper.terminateProcess();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent() calls return this newest intent instead of the launch intent.
		setIntent(intent);
	}

	/**
	 * super is not called, so the default finish-on-back does not run here; back handling rests
	 * with AdvertisingManager.
	 */
	@Override
	public void onBackPressed() {
		//Advertising
		AdvertisingManager.doOnBackPressed(activity);
	}

	/**
	 * Every result goes to all three helpers in turn.
	 */
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		//PlayServices
		GooglePlayServicesManager.doOnActivityResult(request, response, data);

		//HintHelper
		HintHelper.onActivityResult(request, response, data);

		//TwitterReward
		TwitterRewardHelper.onActivityResult(request, response, data);

	}

	/**
	 * Requires a 「 in the message; for "New「ABC」game" the split gives "ABC", and with no closing 」
	 * the rest of the text is returned.
	 */
	private String getAppName(String message) {
		String[] temp = message.split("「");

		String[] temp2 = temp[1].split("」");

		return temp2[0];
	}

	/**
	 * Scans every installed application's package name; a null scheme always gives false.
	 */
	private boolean checkInstalled(String scheme) {
		boolean result = false;

		PackageManager packageManager = getPackageManager();
		List<ApplicationInfo> installedList = packageManager.getInstalledApplications(0);

		for (ApplicationInfo info : installedList) {
			if (scheme != null && scheme.equals(info.packageName)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Static form for native callers, using the stored activity.
	 */
	public static boolean getIsConnected() {
		return isOnline(activity);
	}

	public boolean isOnline() {
		return isOnline(this);
	}

	/**
	 * Only mobile and Wi-Fi count as online; no active network or any other type gives false.
	 */
	public static boolean isOnline(final FragmentActivity activity) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
				Log.d("myTag", "NetworkInfo:" + info.getTypeName());
				result = true;
			}
		}
		return result;
	}

	/**
	 * Japanese text is used only when the default locale equals ja_JP exactly, so a plain "ja"
	 * locale without a country gets the English dialog.
	 */
	private void createRecomDialog(final String title, final String url) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		// デバイスの言語を取得
		Locale loc = Locale.getDefault();

		if (loc.equals(Locale.JAPAN)) {
			adb.setTitle("お知らせ");
			adb.setMessage(title);
			adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Logs the tap, then opens the URL with a VIEW intent; the negative button
					// only dismisses.
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		else {
			adb.setTitle("Hot News!");
			adb.setMessage(title);
			adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

		AlertDialog ad = adb.create();
		ad.show();
	}

	/**
	 * Implemented in native game code; receives the outcome from onRequestPermissionsResult.
	 */
	private static native void requestPermissionsResultExternalStorage(boolean result);

	public static native int continueToGame(boolean tf);

	public static native float windowSizeX();

	public static native float windowSizeY();

	//=============================================================================

	public static void vibrate() {
	}

	/**
	 * Passes the game's window size on to SceneManager.
	 */
	public static void setWindowSize(final float width, final float height) {
		SceneManager.setWindowSize(activity, width, height);
	}

	/**
	 * Removes the splash once, on the first scene entered. The view change is posted to the UI
	 * thread, and the nulled layoutReference skips the removal on later calls and in removals
	 * posted before the first one ran.
	 */
	public static void onSceneEnter(final int scene) {
		if(layoutReference != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (layoutReference == null) return;
					layoutReference.removeView(splashart);
					splashart = null;
					layoutReference = null;
				}
			});
		}

		// Runs on the caller's thread on every call, while the splash removal above is only
		// queued.
		SceneManager.setScene(activity, scene);
	}

	public static void launchWebView(final String path) {
		ShareUtils.launchUrl(activity, path);
	}

	public static void launchTwitterWithMessage(final String msg) {
		ShareUtils.launchTwitterWithMessage(activity, msg);
	}

	public static void launchTwitterWithImage(final String msg, final String filePath) {
		ShareUtils.launchTwitterWithImage(activity, msg, filePath);
	}

	public static void reportFlurryWithGameCount(int successCount) {
		FlurryHelper.reportFlurryWithGameCount(successCount);
	}

	public static void reportFlurryWithEvent(String eventName) {
		FlurryHelper.reportFlurryWithEvent(eventName);
	}

	public static void rankingShowLeaderBoard(int rankingType) {
		// ランキング画面の表示
		GooglePlayServicesManager.showWorldLeaderboard(activity);
	}

	public static void rankingReportScore(long score, int gameMode) {
		// スコアーの提出
		GooglePlayServicesManager.submitScore(activity, score, gameMode);
	}

	/**
	 * When the ad closes, the listener makes the native banner visible again.
	 */
	public static void showOptionalAdRank() {
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {

			@Override
			public void onClose() {
				Log.d(TAG, "showOptionalAdRank ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};

		SplashAdManager.showOptionalAdRank(activity, listener);
	}

	/**
	 * Same close handling as showOptionalAdRank; gameCount goes to SplashAdManager, which decides
	 * from it.
	 */
	public static void showOptionalAd(int gameCount) {
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {

			@Override
			public void onClose() {
				Log.d(TAG, "showOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};

		SplashAdManager.showOptionalAd(activity, gameCount, listener);
	}

	/**
	 * Same close handling as the other optional ads.
	 */
	public static void showIMobileOptionalAd() {
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {

			@Override
			public void onClose() {
				Log.d(TAG, "showIMobileOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};

		SplashAdManager.showIMobileOptionalAd(activity, listener);
	}

	public static void showReviewPopup() {
		RateApp.showRateDialog(activity);
	}

	public static void showReview() {
		RateApp.rate(activity);
	}

	/**
	 * A dialog must be created on the UI thread, so the work is posted there.
	 */
	public static void showIndicator() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd = new ProgressDialog(activity);
				pd.setMessage("処理中...");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}
		});
	}

	public static void hideIndicator() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// pd is not cleared after dismissing, so a second hide dismisses the same dialog
				// again.
				if (pd != null) {
					pd.dismiss();
				}
			}
		});
	}

	/**
	 * Forwards to HintHelper, whose activity results arrive through onActivityResult.
	 */
	public static void showHintAlert(String filePath, int currentStage) {
		HintHelper.showHintAlert(activity, filePath, currentStage);
	}

	/**
	 * Result handling for this flow reaches TwitterRewardHelper through onActivityResult.
	 */
	public static void oauthLaunchTwitterWithMessage(String msg) {
		TwitterRewardHelper.launchTwitter(activity, msg);
	}

	public static void oauthLaunchTwitterWithImage(String msg, String filePath) {
		TwitterRewardHelper.launchTwitter(activity, msg, filePath);
	}

}
