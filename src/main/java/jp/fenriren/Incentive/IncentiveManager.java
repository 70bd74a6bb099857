/*
 * Chooses one of two rewarded video providers from the type string returned by
 * CheckSplSpfJson.getVideoType. "AG", compared without regard to case, selects
 * AdGenerationVideoHelper, and any other value selects AdStirVideoHelper. doOnCreate initialises
 * the chosen helper, isEnableShowVideoAdStir asks whether it is ready, and showVideoAdStir plays
 * it and passes the result to native videoAdCompleted. doOnResume and doOnPause only log.
 */
package jp.fenriren.Incentive;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.fenriren.Advertising.CheckSplSpfJson;

public class IncentiveManager {
	private static final String TAG = IncentiveManager.class.getSimpleName();
	
	private static final String ADSTIR_VIDEO = "S";
	private static final String ADGENERATION_VIDEO = "AG";
	
	public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
		// Must use the same type as the show and readiness checks, because each helper's methods
		// depend on its own doOnCreate.
		if(CheckSplSpfJson.getVideoType().compareToIgnoreCase(ADGENERATION_VIDEO) == 0 ) {
			AdGenerationVideoHelper.doOnCreate(activity);
		} else {
			// 動画広告の表示はセットしておく。
			AdStirVideoHelper.doOnCreate(activity);
		}
	}
	
	public static void doOnResume(Activity activity) {
		Log.v(TAG,"doOnResume()");
		if(CheckSplSpfJson.getVideoType().compareToIgnoreCase(ADSTIR_VIDEO) == 0 ) {
		}
	}
	
	public static void doOnPause(Activity activity) {
		Log.v(TAG,"doOnPause()");
		if(CheckSplSpfJson.getVideoType().compareToIgnoreCase(ADSTIR_VIDEO) == 0 ) {
		}
	}
	
	/**
	 * The listener is installed before the ad is shown, so a callback cannot arrive with no
	 * listener set. The return value is true only when playback was started.
	 */
	public static boolean showVideoAdStir() {
		boolean result = false;
		if(CheckSplSpfJson.getVideoType().compareToIgnoreCase(ADGENERATION_VIDEO) == 0 ) {
			AdGenerationVideoHelper.AdGenerationVideoHelperListener listener = new AdGenerationVideoHelper.AdGenerationVideoHelperListener() {
				public void onVideoCompleted(boolean result) {
					Log.d(TAG, "AdStir onVideoCompleted:" + result);
					videoAdCompleted(result);
				}
			};
			AdGenerationVideoHelper.setAdGenerationVideoHelperListener(listener);
			result = AdGenerationVideoHelper.showVideoAd();
		} else {
			AdStirVideoHelper.AdStirVideoHelperListener listener = new AdStirVideoHelper.AdStirVideoHelperListener() {
				public void onVideoCompleted(boolean result) {
					Log.d(TAG, "AdStir onVideoCompleted:" + result);
					videoAdCompleted(result);
				}
			};
			AdStirVideoHelper.setAdStirVideoHelperListener(listener);
			result = AdStirVideoHelper.showVideoAd();
		}
		return result;
	}
	
	/**
	 * Gives the chosen helper's readiness without showing anything.
	 */
	public static boolean isEnableShowVideoAdStir() {
		boolean result;
		if(CheckSplSpfJson.getVideoType().compareToIgnoreCase(ADGENERATION_VIDEO) == 0 ) {
			result = AdGenerationVideoHelper.canShow();
		} else {
			result = AdStirVideoHelper.canShow();
		}
		return result;
	}

	/**
	 * Returns the raw type string, so callers can see which provider the comparisons above
	 * selected.
	 */
	public static String getIncentiveVideoAdType(){
		return CheckSplSpfJson.getVideoType();
	}
	
	private static native void videoAdCompleted(boolean result);
}
