package jp.fenriren.Advertising;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import jp.fenriren.MagicBallKoushien.R;

/**
 * The ad settings: the JSON document the settings server hands out. The copy kept from the last
 * fetch is used, so a new fetch takes effect on the next launch.
 */
public class CheckSplSpfJson {
	private static final String TAG = "CheckSplSpfJson";
	private static final String KEY = "json";

	static JSONObject settings = new JSONObject();

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("AdSettings", Context.MODE_PRIVATE);
	}

	/**
	 * Reads the kept copy, then fetches a new one off the UI thread.
	 */
	public static void load(final Context context) {
		try {
			settings = new JSONObject(getPreferences(context).getString(KEY, "{}"));
		} catch (JSONException e) {
			settings = new JSONObject();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(context);
			}
		}).start();
	}

	/**
	 * Keeps what the server sent when it is a JSON document; otherwise the kept copy stays.
	 */
	static void fetch(Context context) {
		try {
			InputStream in = new URL(context.getString(R.string.ad_settings_url)).openStream();
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			new JSONObject(json);
			getPreferences(context).edit().putString(KEY, json).commit();
		} catch (Exception e) {
			Log.w(TAG, "fetch failed: " + e);
		}
	}

	public static String getNewsType() {
		return settings.optString("news", "0");
	}

	public static String getVideoType() {
		return settings.optString("video", "S");
	}
}
