// Stand-in for the AdStir rewarded-video SDK, which is not rebuilt: load() readies an ad at once,
// showRewardVideo() plays it as a plain dialog that is watched to the end or skipped.
package com.ad_stir.videoreward;

import android.app.Activity;
import android.content.DialogInterface;

import standin.AdDialog;

public class AdstirVideoReward {
	private final Activity activity;
	private final int spot;
	private AdstirVideoRewardListener listener;
	private boolean ready = false;

	public static void setMediaUserID(String userId) {
	}

	public static void init(Activity activity, String mediaId, int[] spots) {
	}

	public AdstirVideoReward(Activity activity, String mediaId, int spot) {
		this.activity = activity;
		this.spot = spot;
	}

	public void setAdstirVideoRewardListener(AdstirVideoRewardListener listener) {
		this.listener = listener;
	}

	public void load() {
		ready = true;
		listener.onLoad(spot);
	}

	public boolean canShow() {
		return ready;
	}

	public void showRewardVideo() {
		ready = false;
		listener.onStart(spot);
		AdDialog.show(activity, "AdStir", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onFinished(spot);
					listener.onReward(spot);
				} else {
					listener.onRewardCanceled(spot);
				}
				listener.onClose(spot);
			}
		}, "最後まで見る", "スキップ");
	}
}
