// Stand-in for nend's banner view, which is not rebuilt: a solid placeholder of banner size that
// logs pause and resume.
package net.nend.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class NendAdView extends View {
	public NendAdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void pause() {
		Log.d("NendAdView", "pause");
	}

	public void resume() {
		Log.d("NendAdView", "resume");
	}
}
