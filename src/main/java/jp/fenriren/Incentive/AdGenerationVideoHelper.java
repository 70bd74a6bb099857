/*
 * Wraps the VAMP rewarded video SDK behind static methods. doOnCreate must run first: it gets the
 * instance with the media code from resources, attaches both listeners and starts loading.
 * Otherwise canShow and showVideoAd find vamp null. showVideoAd plays the ad only if one is ready.
 * The SDK callbacks then report one result per load cycle to the registered listener, and the next
 * ad is reloaded after a failure or a close.
 */
package jp.fenriren.Incentive;

import android.app.Activity;
import android.util.Log;

import java.util.EventListener;

import jp.fenriren.MagicBallKoushien.R;
import jp.supership.vamp.AdvancedListener;
import jp.supership.vamp.VAMP;
import jp.supership.vamp.VAMPError;
import jp.supership.vamp.VAMPListener;

public class AdGenerationVideoHelper {
	private final static String TAG = AdGenerationVideoHelper.class.getSimpleName();


	private static boolean isRewarded = false;

	/**
	 * Becomes true after the first report and is reset in onLoadStart, so each load cycle notifies
	 * the listener at most once.
	 */
	private static boolean isNotify = false;

	private static AdGenerationVideoHelperListener _localListener = null;
	
	private static VAMP vamp;

	public interface AdGenerationVideoHelperListener extends EventListener {
		public void onVideoCompleted(boolean result);
	}
	
	public static void setAdGenerationVideoHelperListener(AdGenerationVideoHelperListener listener) {
		_localListener = listener; 
	}
	
	public static AdGenerationVideoHelperListener getAdGenerationVideoHelperListener() {
		return _localListener;
	}	

	/**
	 * Only the first call after a reset reaches the listener. For example, if onComplete reports
	 * true and onClose follows, the false from onClose is dropped.
	 */
	private static void onVideoCompleted(boolean result) {

		Log.v(TAG, "onVideoCompleted ... isNotify:" + isNotify + ", result:" + result);

		if (isNotify == false){
			isNotify = true;
			AdGenerationVideoHelperListener localListener = getAdGenerationVideoHelperListener();
			if (localListener != null) {
				localListener.onVideoCompleted(result);
			}
		}
	}

	public static void doOnCreate(Activity activity) {
		// ●広告IDを入れる
		String mediaID = activity.getResources().getString(R.string.AdGenerationVideo_MediaCode);

		Log.d(TAG, "onCreate");

		vamp = VAMP.getVampInstance(
				activity,
				mediaID
		);
		vamp.setVAMPListener( new AdListener() );
		vamp.setAdvancedListner( new AdvListener() );
		vamp.load();
	}
	
	private static class AdListener implements VAMPListener{

		@Override
		public void onReceive(String placementId, String adnwName) {
			Log.d(TAG, "onReceive");
			isRewarded = true;
		}

		@Override
		public void onFail(String placementId, VAMPError error) {
			Log.d(TAG, "onFaild");
			// A failed load is retried at once, so canShow can become true later without another
			// call from outside.
			vamp.load();
		}

		@Override
		public void onComplete(String placementId, String adnwName) {
			Log.d(TAG, "onComplete");
			isRewarded = true;
			onVideoCompleted(true);
		}

		@Override
		public void onClose(String placementId, String adnwName) {
			Log.d(TAG, "onClose");
			onVideoCompleted(false);
			// The close is reported as false, which is ignored if onComplete already reported. The
			// reload then prepares the next ad, and its onLoadStart clears the guard.
			vamp.load();
		}

		@Override
		public void onExpired(String placementId) {
			Log.d(TAG, "onExprired");
		}
	}
	
	private static class AdvListener	implements AdvancedListener{
		
		@Override
		public void onLoadStart(String placementId, String adnwName) {
			Log.d(TAG, "onLoadStart");
			// Each new load starts a fresh cycle, so the next completion or close is reported
			// again.
			isRewarded = false;
			isNotify = false;
		}

		@Override
		public void onLoadResult(String placementId, boolean success, String adnwName, String message) {
			Log.d(TAG, "onLoadResult " + String.valueOf(success));
		}
	}

	/**
	 * Returns true only when an ad was ready and show was called. The reward result arrives later
	 * through the listener.
	 */
	public static boolean showVideoAd() {
		boolean ret = false;
		Log.v(TAG, "showVideoAd(canshow : " + vamp.isReady() + ")");
		isRewarded = false;

		if	( vamp.isReady() == true ){
			Log.v(TAG, "show");
			vamp.show();
			ret = true;
		}

		return ret;
	}


	public static boolean canShow(){
		return vamp.isReady();
	}

}
