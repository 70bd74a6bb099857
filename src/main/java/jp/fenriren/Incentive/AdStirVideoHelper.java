/*
 * Wraps the AdStir rewarded video SDK with the same static pattern as the other video helper.
 * doOnCreate must come first: it registers spot 1, builds the instance, attaches the shared
 * listener and loads. The listener resets its state when playback starts, records whether a reward
 * was granted, and reports once per playback through onReward, onRewardCanceled or onClose.
 * Loading is retried after a failure and after each close.
 */
package jp.fenriren.Incentive;

import android.app.Activity;
import android.util.Log;

import com.ad_stir.videoreward.AdstirVideoReward;
import com.ad_stir.videoreward.AdstirVideoRewardListener;

import java.util.EventListener;

import jp.fenriren.MagicBallKoushien.R;

public class AdStirVideoHelper {
	private final static String TAG = AdStirVideoHelper.class.getSimpleName();

	private static AdstirVideoReward adstirVideoReward;

	private static boolean isRewarded = false;

	private static boolean isNotify = false;

	private static AdStirVideoHelperListener _localListener = null;

	public interface AdStirVideoHelperListener extends EventListener {
		public void onVideoCompleted(boolean result);
	}

	public static void setAdStirVideoHelperListener(AdStirVideoHelperListener listener) {
		_localListener = listener; 
	}

	public static AdStirVideoHelperListener getAdStirVideoHelperListener() {
		return _localListener;
	}
	
	/**
	 * A single listener object shared by every playback. It reads and writes the class's static
	 * isRewarded and isNotify fields.
	 */
	private static AdstirVideoRewardListener listener = new AdstirVideoRewardListener() {

		@Override
		public void onLoad(int spot_no) {
			Log.v(TAG, "読み込み完了");
		}

		@Override
		public void onFailed(int spot_no) {
			Log.v(TAG, "読み込み失敗");
			adstirVideoReward.load();
		}

		@Override
		public void onStart(int spot_no) {
			Log.v(TAG, "動画再生開始");
			// Playback start is the reset point, so each video reports to the listener exactly
			// once at most.
			isRewarded = false;
			isNotify = false;
		}

		@Override
		public void onStartFailed(int spot_no) {
			Log.v(TAG, "動画再生開始失敗");
		}

		@Override
		public void onFinished(int spot_no) {
			Log.v(TAG, "動画再生終了");
		}

		@Override
		public void onReward(int spot_no) {
			Log.v(TAG, "リワード処理完了");
			isRewarded = true;
			// isRewarded is set before reporting, so the result is true. If a cancel or close
			// reported first, the guard drops this later true.
			onVideoCompleted();
		}

		@Override
		public void onRewardCanceled(int spot_no) {
			Log.v(TAG, "リワード処理キャンセル");
			onVideoCompleted();
		}

		@Override
		public void onClose(int spot_no) {
			Log.v(TAG, "動画Viewを閉じた");
			onVideoCompleted();
			// The result is reported before reloading. The reload readies the next ad, but the
			// guard is cleared only when that video starts.
			adstirVideoReward.load();
		}

		// Reports the current isRewarded, so a cancel or close with no reward gives false.
		private void onVideoCompleted() {
			onVideoCompleted(isRewarded);
		}
		private void onVideoCompleted(boolean result) {
			Log.v(TAG, "onVideoCompleted ... isNotify:" + isNotify + ", result:" + result);

			if (isNotify == false){
				isNotify = true;
				AdStirVideoHelperListener localListener = getAdStirVideoHelperListener();
				if (localListener != null) {
					localListener.onVideoCompleted(result);
				}
			}
		}
	};
	
	public static void doOnCreate(Activity activity) {
		// ●広告IDを入れる
		String mediaID = activity.getResources().getString(R.string.AdStirVideo_MediaCode);
		
		AdstirVideoReward.setMediaUserID("xxx@xxx.xx"); //Userのidを登録
		//動画報酬利用スポットのID
		int spot_id[] = { 1 };
		// The spot number 1 registered here is the same one used for the instance created below.
		AdstirVideoReward.init(activity, mediaID, spot_id);
		
		adstirVideoReward = new AdstirVideoReward(activity, mediaID, 1);
		adstirVideoReward.setAdstirVideoRewardListener(listener);
		adstirVideoReward.load();
	}

	public static boolean showVideoAd() {
		boolean ret = false;
		Log.v(TAG, "showVideoAd(canshow : " + adstirVideoReward.canShow() + ")");
		// Clears any earlier reward so that a true left over from a previous video is not
		// reported.
		isRewarded = false;

		if	( adstirVideoReward.canShow() == true ){
			adstirVideoReward.showRewardVideo();
			ret = true;
		}

		return ret;
	}

	public static boolean canShow(){
		return adstirVideoReward.canShow();
	}
}
