package jp.fenriren.Advertising;

import android.content.Context;

import org.json.JSONObject;

/**
 * The recommended app in the ad settings: whether to show it, its package name, the message
 * naming it between 「 and 」, and the URL opened on YES.
 */
public class CheckRecomJson {
	private final JSONObject recom;

	public CheckRecomJson(Context context) {
		JSONObject json = CheckSplSpfJson.settings.optJSONObject("recom");
		recom = json != null ? json : new JSONObject();
	}

	public boolean checkFlg() {
		return recom.optBoolean("flg");
	}

	public String getScheme() {
		return recom.optString("scheme", null);
	}

	public String getTitle() {
		return recom.optString("title");
	}

	public String getUrl() {
		return recom.optString("url");
	}
}
