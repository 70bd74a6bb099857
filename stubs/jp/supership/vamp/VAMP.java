// Stand-in for the VAMP rewarded-video SDK, which is not rebuilt: load() readies an ad at once,
// show() plays it as a plain dialog that is watched to the end or skipped.
package jp.supership.vamp;

import android.app.Activity;
import android.content.DialogInterface;

import standin.AdDialog;

public class VAMP {
	private static final String NETWORK = "VAMP";
	private final Activity activity;
	private final String placementId;
	private VAMPListener listener;
	private AdvancedListener advancedListener;
	private boolean ready = false;

	private VAMP(Activity activity, String placementId) {
		this.activity = activity;
		this.placementId = placementId;
	}

	public static VAMP getVampInstance(Activity activity, String placementId) {
		return new VAMP(activity, placementId);
	}

	public void setVAMPListener(VAMPListener listener) {
		this.listener = listener;
	}

	public void setAdvancedListner(AdvancedListener listener) {
		this.advancedListener = listener;
	}

	public void load() {
		advancedListener.onLoadStart(placementId, NETWORK);
		ready = true;
		listener.onReceive(placementId, NETWORK);
		advancedListener.onLoadResult(placementId, true, NETWORK, "");
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		AdDialog.show(activity, NETWORK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onComplete(placementId, NETWORK);
				}
				listener.onClose(placementId, NETWORK);
			}
		}, "最後まで見る", "スキップ");
	}
}
